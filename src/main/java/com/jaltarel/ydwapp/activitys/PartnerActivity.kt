/*
 * Shows the signed-in user's invited partners in a list and lets the user share an invitation
 * link. On start, getPartnerData requests the list once, fills both the full copy and the shown
 * list, and writes the total amount and head count into the two tabs. The amount and count tabs
 * rebuild the shown list from the full copy and set each entry's isPerson flag, which the row
 * binder reads to choose between an amount and a status label. The share button first asks for
 * storage permission, then loads a thumbnail and opens the share popup; this activity receives the
 * outcome through the share listener callbacks it implements.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespPartnerBean
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseShareWindow
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView

import kotlinx.android.synthetic.main.activity_partner.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PartnerActivity : BaseActivity(), UMShareListener {

    /**
     * Set only in initView; later code dereferences it with !!, so it must exist before data
     * arrives or a tab is tapped.
     */
    private var adapter: BaseRecyclerAdapter<RespPartnerBean.ListUHBean>? = null
    private var popWindow: ChooseShareWindow? = null
    /**
     * Rows the adapter shows; the adapter is built on this same instance, which is then cleared
     * and refilled in place as a filtered view of allLlist.
     */
    private var list = ArrayList<RespPartnerBean.ListUHBean>()
    /**
     * Full server result, never filtered; both lists hold the same bean objects, so setting
     * isPerson through one list changes it in the other too.
     */
    private var allLlist = ArrayList<RespPartnerBean.ListUHBean>()

    override fun getContentView(): Int {
        return R.layout.activity_partner
    }

    override fun initView() {
        setTitle("邀请分享")
        isVisibleBack(true)
        partnerRv.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<RespPartnerBean.ListUHBean>(list, R.layout.item_partner, null) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespPartnerBean.ListUHBean?, position: Int) {
                // Each row expects model and its user to be non-null; the !! calls throw
                // otherwise.
                holder?.text(R.id.nameTv, model?.user!!.name)
                holder?.text(R.id.timeTv, model?.updateTime)
                // Amount mode shows the amount with a yen sign only for state 2, else 0.00; e.g.
                // state 2 with amount 12.5 reads ¥12.5.
                if (model?.isPerson!!) {
                    if (model.state == 2) {
                        holder?.text(R.id.statusTv, "\u00a5" + model.amount)
                    } else {
                        holder?.text(R.id.statusTv, "\u00a5" + "0.00")
                    }
                } else {
                    // Only status mode touches the allLl block, and only to make it visible.
                    holder?.findViewById<LinearLayout>(R.id.allLl)!!.visibility = View.VISIBLE
                    // In status mode, a state other than 1 or 2 clears statusTv, so a recycled row
                    // never keeps another entry's status or amount.
                    if (model.state == 1) {
                        holder?.text(R.id.statusTv, "未下单")
                    } else if (model.state == 2) {
                        holder?.text(R.id.statusTv, "邀请成功")
                    } else {
                        holder?.text(R.id.statusTv, "")
                    }
                }
                // The avatar loads in both modes; headerIv is cast to RoundedImageView, so
                // item_partner must declare it with that type.
                GlideImageLoader().displayImage(this@PartnerActivity, model?.user!!.photo, holder?.findViewById<RoundedImageView>(R.id.headerIv) as RoundedImageView)
            }
        }
        partnerRv.adapter = adapter
        // The empty list is shown at once; getPartnerData later switches to the empty or
        // no-network state if the request gives nothing.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // All four views route to onClick below, which dispatches by view id.
        shareTv.setOnClickListener(this)
        protocolTv.setOnClickListener(this)
        priceLl.setOnClickListener(this)
        numLl.setOnClickListener(this)
    }

    override fun initData() {
        getPartnerData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.shareTv -> {
                // Storage read and write are requested with code 9; the share popup opens only
                // from the granted callback, and a refusal shows a tips dialog instead.
                MPermissionUtils.requestPermissionsResult(this, 9,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        object : MPermissionUtils.OnPermissionListener {
                            override fun onPermissionGranted() {
                                showPhotoPop()
                            }

                            override fun onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(this@PartnerActivity, "开启相机、获取手机信息、读写手机存储")
                            }
                        })
            }
            R.id.protocolTv -> {
                // Opens a local asset page in WebsActivity, passing its title and URL as extras.
                startActivity(Intent(this, WebsActivity::class.java)
                        .putExtra("title", "合伙人规则")
                        .putExtra("webUrl", "file:///android_asset/PartnerProtocol.html"))
            }
            R.id.priceLl -> {
                // Highlights the amount tab and greys the count tab; the numLl branch does the
                // reverse.
                priceHintTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_ff4e00))
                priceTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_ff4e00))
                personHintTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_1A1A1A))
                numTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_1A1A1A))
                if (list != null) {
                    list?.clear()
                    // Keeps only entries with state 2 and flags them isPerson so the binder shows
                    // amounts; e.g. states [1, 2, 2] leave two rows.
                    allLlist?.forEach {
                        if (it.state == 2) {
                            it.isPerson = true
                            list!!.add(it)
                        }
                    }
                    adapter!!.refresh(list)
                }
            }
            R.id.numLl -> {
                numTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_ff4e00))
                personHintTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_ff4e00))
                priceTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_1A1A1A))
                priceHintTv.setTextColor(ContextCompat.getColor(this@PartnerActivity, R.color.color_1A1A1A))
                if (list != null) {
                    list?.clear()
                    // Shows every entry again and clears isPerson on each, so all rows switch to
                    // status labels, including those the amount tab flagged.
                    list?.addAll(allLlist)
                    list?.forEach {
                        it.isPerson = false
                    }
                    adapter!!.refresh(list)
                }
            }
        }
    }

    /**
     * Sends the stored token with state 3; Retrofit's enqueue runs the request off the main thread
     * and delivers the callbacks on it.
     */
    fun getPartnerData() {
        var map = mutableMapOf<String, String?>()
        var account = App.instance.userInfo
        map["token"] = account?.token
        map["state"] = "3"
        HttpUtils.getApiManager().getDistribution(map).enqueue(object : Callback<RespPartnerBean> {
            override fun onResponse(call: Call<RespPartnerBean>?, response: Response<RespPartnerBean>?) {
                // Stops once the activity is finishing, so no view is touched after the screen has
                // gone.
                if (isFinishing) {
                    return
                }
                var respPartnerBean = response?.body()
                // Only code 1 with a non-empty listUH fills the lists; any other code, a null body
                // or an empty list shows the invite prompt instead.
                if (respPartnerBean != null && respPartnerBean.code == 1) {
                    if (respPartnerBean?.listUH != null && respPartnerBean.listUH.isNotEmpty()) {
                        // Both lists get the same entries; the tab totals come from account.amount
                        // and listUH.size, e.g. three entries give (3人).
                        allLlist.addAll(respPartnerBean.listUH)
                        list.addAll(respPartnerBean.listUH)
                        adapter!!.refresh(list)
                        priceTv.text = "(\uffe5" + respPartnerBean.account.amount + ")"
                        numTv.text = "(" + respPartnerBean.listUH.size + "人)"
                        loadingLayout.showContent()
                    } else {
                        loadingLayout.showEmpty("快去邀请好友赚钱钱～")
                    }
                } else {
                    loadingLayout.showEmpty("快去邀请好友赚钱钱～")
                }
            }

            override fun onFailure(call: Call<RespPartnerBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // The no-network view reruns the same request when the user retries.
                loadingLayout.showNoNetwork {
                    getPartnerData()
                }
            }
        })
    }

    /**
     * 分享中心菜单
     */
    @SuppressLint("InflateParams")
    private fun showPhotoPop() {
        // The link carries the user's id, so userInfo and its user must be non-null when sharing
        // starts.
        val web = UMWeb("https://m.partner-share.example/#/welfareList?itemgroupId=85&distributionId=" + App.instance.userInfo!!.user.id)
        web.title = "我报了个不错的教师证课程，邀你一起学习一起拿证~"
        web.description = "知行618 购课狂欢趴"
        // Loads the bundled share icon as a full-size bitmap; the popup is built only in
        // onResourceReady, so nothing opens if the load never succeeds.
        Glide.with(this)
                .asBitmap()
                .load(R.drawable.icon_share_partner)
                .into(object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    var umImage: UMImage? = null
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        var bitmap = ToolUtils.changeColor(resource)
                        // The icon is recoloured and turned into bytes, then set as the link's
                        // thumbnail before any platform is chosen.
                        umImage = UMImage(this@PartnerActivity, ToolUtils.bitmap2Bytes(bitmap, 32))
                        web.setThumb(umImage)
                        // A second tap while the popup is up only resets the thumbnail and opens
                        // no new window.
                        if (popWindow != null && popWindow!!.isShowing) {
                            return
                        }
                        // Each of the four options shares the same link to its own platform with
                        // this activity as listener, then closes the popup; any other id does
                        // nothing.
                        popWindow = ChooseShareWindow(this@PartnerActivity, View.OnClickListener {
                            when (it.id) {
                            //微博
                                R.id.ll_microblog -> {
                                    ShareAction(this@PartnerActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(this@PartnerActivity).share()
                                    popWindow?.dismiss()
                                }
                            //2.微信
                                R.id.ll_sendWxFriend -> {
                                    ShareAction(this@PartnerActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(this@PartnerActivity).share()
                                    popWindow?.dismiss()
                                }
                            //3.微信朋友圈
                                R.id.ll_wxCircleFriends -> {
                                    ShareAction(this@PartnerActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(this@PartnerActivity).share()
                                    popWindow?.dismiss()
                                }
                            //4qq
                                R.id.ll_QQFriend -> {
                                    ShareAction(this@PartnerActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(this@PartnerActivity).share()
                                    popWindow?.dismiss()
                                }
                            }
                        })
                        // The popup is anchored at the bottom of ll_parent.
                        popWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)


                    }

                })

    }

    /**
     * Called by the share SDK after a share completes; it only shows a toast.
     */
    override fun onResult(p0: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(p0: SHARE_MEDIA?) {
        // A cancelled share also hides the soft keyboard through ll_parent before the toast.
        ToolUtils.HideKeyboard(ll_parent)
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    /**
     * The start of a share needs no action here.
     */
    override fun onStart(p0: SHARE_MEDIA?) {

    }
}
