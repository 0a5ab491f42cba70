/*
 * Shows a vertical list of agreement page images handed in through the launching Intent, each
 * scaled to the screen width, and lets the user either go on to SignActivity or postpone through a
 * confirmation popup. initView registers with EventBus and builds an adapter over listData.
 * initData then appends the "list" extra to that same list and reads classId, orderId and
 * contractUserId. Because initData dereferences adapter with !!, it needs initView to have run
 * first. Both the sure button and the popup forward the same three identifiers to SignActivity,
 * and a posted SignCloseEvent finishes this screen.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespAgreementBean
import com.jaltarel.ydwapp.event.SignCloseEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SignAgreementActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var adapter: BaseRecyclerAdapter<RespAgreementBean.ListBean>? = null
    private var popWindow: ChooseSureOrCancelWindow? = null
    private val listData: MutableList<RespAgreementBean.ListBean> = ArrayList()
    private var classId: String = ""
    private var orderId: String = ""
    private var contractUserId: String = ""

    override fun initImmersionBar() {
        super.initImmersionBar()
        // While the soft keyboard is shown the bottom button bar ll_bottom is hidden, and it is
        // shown again when the keyboard closes; the view is looked up again on each callback.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)
                ?.setOnKeyboardListener { isShow, _ ->
                    if (isShow) {
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                    }
                }?.init()
    }

    override fun initView() {
        // Unregistered in onDestroy; onSignCloseEvent is the subscriber this registration enables.
        EventBus.getDefault().register(this)
        setTitle("签订协议")
        isVisibleBack(true, R.drawable.icon_back_grey, this as View.OnClickListener)
        findViewById<RecyclerView>(R.id.rv_sign).layoutManager = LinearLayoutManager(this)
        // The adapter holds the same listData instance that initData later fills, so refresh there
        // redraws these rows.
        adapter = object : BaseRecyclerAdapter<RespAgreementBean.ListBean>(listData, R.layout.item_sign_agreement, this as AdapterView.OnItemClickListener) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespAgreementBean.ListBean?, position: Int) {
                // Display metrics are read again on every bind; only the width feeds the sizing
                // below.
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(dm)
                val width: Int = dm.widthPixels
                val height: Int = dm.heightPixels

                // A row layout without iv_img throws here instead of binding a blank row.
                val view = holder?.findViewById<View>(R.id.iv_img) ?: throw java.lang.NullPointerException()
                // Only the height is changed: on a 1080 px wide screen integer math gives 1080 *
                // 841 / 595 = 1526 px, and the width stays as the layout defines it.
                val viewParams = view.layoutParams
                // Keep the A4 page aspect ratio (595 x 841) at full screen width
                viewParams.height = width * 841 / 595
                holder?.findViewById<View>(R.id.iv_img)!!.setLayoutParams(viewParams)
                // A null model gives model?.getImg() as null, and that null is what reaches the
                // loader.
                GlideImageLoader().displayImageView(this@SignAgreementActivity, model?.getImg(), holder?.findViewById<View>(R.id.iv_img) as ImageView)
            }
        }
        findViewById<RecyclerView>(R.id.rv_sign).adapter = adapter
    }

    override fun initListener() {

        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

    }

    override fun initData() {
        if (intent.hasExtra("list")) {
            // Rows are appended to the existing contents rather than replacing them, then the
            // adapter is refreshed with the combined list.
            listData.addAll(intent.getParcelableArrayListExtra<RespAgreementBean.ListBean>("list"))
            adapter!!.refresh(listData)
        }
        // Any absent extra keeps its empty-string default, and that empty value is forwarded to
        // SignActivity as is.
        if (intent.hasExtra("classId")) classId = intent.getStringExtra("classId")
        if (intent.hasExtra("orderId")) orderId = intent.getStringExtra("orderId")
        if (intent.hasExtra("contractUserId")) contractUserId = intent.getStringExtra("contractUserId")
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.tv_cancel -> {
                // Cancel does not close the screen directly; the popup decides between signing now
                // and leaving.
                showPop()
            }

            R.id.tv_sure -> {
                // A second tap in quick succession is dropped so SignActivity is not started
                // twice.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                startActivity(Intent(this, SignActivity::class.java)
                        .putExtra("orderId", orderId)
                        .putExtra("classId", classId)
                        .putExtra("contractUserId", contractUserId))
            }

            R.id.iv_back -> {
                finish()
            }

        }
    }

    fun showPop() {
        // Here btn_cancel opens SignActivity with the order data and btn_confirm closes this screen;
        // the popup is dismissed in both cases.
        popWindow = ChooseSureOrCancelWindow(this, R.string.pay_success_sign, "等会再签", "去签字", "#ff999999", "#ff4e00", View.OnClickListener { v ->
            when (v.getId()) {
                R.id.btn_cancel -> {
                    startActivity(Intent(this, SignActivity::class.java)
                            .putExtra("orderId", orderId)
                            .putExtra("classId", classId)
                            .putExtra("contractUserId", contractUserId))
                    popWindow?.dismiss()
                }
                R.id.btn_confirm -> {
                    popWindow?.dismiss()
                    finish()
                }
            }
        })
        // Each call builds a new window and replaces the reference in popWindow; it is centred on
        // ll_parent with no offset.
        popWindow?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0)
    }


    override fun getContentView(): Int {

        return R.layout.activity_sign_agreement
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    fun onSignCloseEvent(event: SignCloseEvent) {

        // Any SignCloseEvent posted while this activity is registered closes it, whatever the
        // event carries.
        finish()

    }


}
