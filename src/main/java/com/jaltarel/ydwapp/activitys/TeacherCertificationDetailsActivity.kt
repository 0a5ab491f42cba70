/*
 * Loads one class or public course by id, with courseType choosing between the two, and spreads
 * the result over a four-tab pager, the header and the buy bar. showCourse sets nowPrice and price
 * from the course. For a logged-in user who hasn't bought it, showCourse then asks for a flash
 * sale; FindSeckillClazzCallback and FindUserPacketCallback are handed this activity and share its
 * public price and sale fields. buy() reads those fields as they stand when building the order. A
 * separate request fills shareUrl, which both sharing and the QR popup depend on.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.os.CountDownTimer
import android.support.v4.app.Fragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.ClassByPrimaryBean
import com.jaltarel.ydwapp.bean.RespQrBean
import com.jaltarel.ydwapp.event.PaySuccessEvent
import com.jaltarel.ydwapp.fragments.CourseAppraiseFragment
import com.jaltarel.ydwapp.fragments.CourseDescriptionFragment
import com.jaltarel.ydwapp.fragments.CourseTasksFragment
import com.jaltarel.ydwapp.fragments.CourseTeacherFragment
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseShareWindow
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import kotlinx.android.synthetic.main.activity_teacher_certification_details.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter
import java.net.ConnectException
import java.text.DecimalFormat

/**
 * 课程详情: the class (courseType "pay") or public course in the "courseId" extra, with its intro,
 * lessons, teachers and reviews, its price with a running flash sale or the user's red packet,
 * sharing and the class QR code, and the way to buy it (ConfirmationOrderActivity) or, once
 * bought, to its lessons.
 */
class TeacherCertificationDetailsActivity : BaseActivity(), UMShareListener {
    /** 0 plain price, 1 flash sale, 2 red packet: set by FindSeckillClazzCallback and FindUserPacketCallback. */
    var type = 0
    var timeAll: Long = 0
    /**
     * Sent to the order screen only when type is 1; any other type sends 0.
     */
    var timerLimted: Long = 0
    /**
     * Cancelled in onDestroy so a running countdown doesn't outlive the screen.
     */
    var timer: CountDownTimer? = null
    var isRedPacket = false
    /**
     * Sent with the order as it stands; it starts empty.
     */
    var activitySeckillId = ""
    var itemgroupId = ""
    var salesId = ""
    var limtedPrice = ""
    var limtedTitle = ""
    /** The price the order is made at; nowPrice is the course's own price. */
    var price = ""
    var nowPrice = ""
    /**
     * The class QR address from getQrCode. While it is null, share() does nothing and the QR
     * button stays hidden.
     */
    var shareUrl: String? = null
    var popWindow: ChooseShareWindow? = null
    /**
     * Kept so showQr can tell whether the popup is already showing.
     */
    var qrSureWindow: PopupWindow? = null

    private var courseId = ""
    private var courseType = ""
    /**
     * Null until the details load; buy() ignores taps until then.
     */
    private var course: ClassByPrimaryBean.ResultBean? = null
    /**
     * Kept as fields so showCourse can hand them data. The reviews fragment is created inline
     * because nothing is passed to it.
     */
    private val descriptionFragment = CourseDescriptionFragment()
    private val tasksFragment = CourseTasksFragment()
    private val teacherFragment = CourseTeacherFragment()

    override fun getContentView(): Int {
        return R.layout.activity_teacher_certification_details
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // Callers put the id as a String or as an Int.
        courseId = intent.extras?.get("courseId")?.toString() ?: ""
        courseType = intent.getStringExtra("courseType") ?: ""
        // The normalised values are written back, so later reads of this intent see the id as a
        // String even if it arrived as an Int.
        intent.putExtra("courseId", courseId).putExtra("courseType", courseType)
        setTitle("课程详情")
        isVisibleBack(true, R.drawable.icon_back_grey)
        // This activity is the click listener; onClick sends the ll_right id to share().
        isVisibleRight(true, R.drawable.icon_share_partner, this)
        val fragments: List<Fragment> = listOf(descriptionFragment, tasksFragment, teacherFragment, CourseAppraiseFragment())
        vp_details.adapter = PagerFragmentAdapter(supportFragmentManager, fragments, arrayOf("课程介绍", "课程目录", "授课老师", "学员评价"))
        // All four pages stay alive, so showCourse can fill fragments that are off screen and
        // buy() can jump to tab 1.
        vp_details.offscreenPageLimit = fragments.size
        tab_details.setupWithViewPager(vp_details)
    }

    override fun initListener() {
        tv_buy.setOnClickListener(this)
        tv_qr.setOnClickListener(this)
    }

    override fun initData() {
        // The details and the QR code are requested side by side; neither waits for the other.
        getDetail()
        getQrCode()
    }

    private fun getDetail() {
        val map = mutableMapOf("id" to courseId)
        // A courseType of "pay" reads a class; any other value, including an empty one, reads a
        // public course. Both replies parse as ClassByPrimaryBean.
        val call = if (courseType == "pay") HttpUtils.getApiManager().getClassByPrimaryKey(map) else HttpUtils.getApiManager().getCourseByPrimaryKey(map)
        call.enqueue(object : Callback<ClassByPrimaryBean> {
            override fun onResponse(call: Call<ClassByPrimaryBean>?, response: Response<ClassByPrimaryBean>?) {
                // A reply that arrives after the screen is closing is dropped, so its views aren't
                // touched.
                if (isFinishing) return
                val bean = response?.body()
                // A missing body, a code other than 1 or a null result all count as a missing
                // course.
                if (bean == null || bean.code != 1 || bean.result == null) {
                    ToastUtil.showShort(this@TeacherCertificationDetailsActivity, "课程不存在")
                    return
                }
                showCourse(bean.result)
            }

            override fun onFailure(call: Call<ClassByPrimaryBean>?, t: Throwable?) {
                if (!isFinishing && t is ConnectException) {
                    ToastUtil.showShort(this@TeacherCertificationDetailsActivity, "网络已断开连接")
                }
            }
        })
    }

    private fun showCourse(result: ClassByPrimaryBean.ResultBean) {
        course = result
        // Formats to two decimals, so 99.5 gives "99.50"; price starts out equal to this.
        nowPrice = DecimalFormat("0.00").format(result.price)
        price = nowPrice
        tv_course_title.text = ToolUtils.fromHtml(result.name)
        tv_buy_num.text = "已有${result.buyCount}人购买"
        tv_price.text = "¥$price"
        nowSaleTv.text = "¥$price"
        GlideImageLoader().displayImageView(this, result.imgUrl, iv_course_img)
        tv_buy.text = if (result.isBuy == 1) "去学习" else "立即购买"
        // The intro is set only once the fragment's view exists, since the details may arrive
        // before it does. Observing with this activity as owner ends on destroy.
        descriptionFragment.viewLifecycleOwnerLiveData.observe(this, android.arch.lifecycle.Observer { if (it != null) descriptionFragment.setData(result.introduce) })
        // A null teacher list is passed as an empty one.
        teacherFragment.setData(result.teachers ?: ArrayList())
        // The lesson list gets price as it stands now, before any sale reply. A missing
        // materialType or existContract defaults to "1".
        tasksFragment.setData(result.isBuy, result.imgUrl, result.name, result.buyCount.toString(), price, courseId,
                result.materialType ?: "1", result.existContract ?: "1")
        // A flash sale wins; with none running, FindSeckillClazzCallback asks for the user's red packet.
        if (result.isBuy != 1 && App.instance.userInfo != null) {
            HttpUtils.getApiManager().findSeckillClazzByclazzId(mutableMapOf("clazzId" to courseId)).enqueue(FindSeckillClazzCallback(this))
        }
    }

    fun findUserPacket() {
        HttpUtils.getApiManager().findUserPacket(mutableMapOf("clazzId" to courseId)).enqueue(FindUserPacketCallback(this))
    }

    private fun getQrCode() {
        HttpUtils.getApiManager().getClassQrcode(mutableMapOf("classId" to courseId)).enqueue(object : Callback<RespQrBean> {
            override fun onResponse(call: Call<RespQrBean>?, response: Response<RespQrBean>?) {
                val bean = response?.body()
                // The QR button appears only after a good reply; a failure or an error code leaves
                // it hidden.
                if (!isFinishing && bean != null && bean.code == 1) {
                    shareUrl = bean.classQrcode
                    tv_qr.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<RespQrBean>?, t: Throwable?) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_buy -> buy()
            R.id.tv_qr -> showQr()
            R.id.ll_right -> share()
        }
    }

    private fun buy() {
        // Taps before the details have loaded do nothing.
        val result = course ?: return
        if (App.instance.userInfo == null) {
            App.instance.loginType = 1
            startActivity(Intent(this, SmsLoginActivity::class.java))
            return
        }
        // A course already bought opens the 课程目录 tab (index 1) instead of an order.
        if (result.isBuy == 1) {
            vp_details.currentItem = 1
            return
        }
        // The order receives both price, which may differ from the plain one, and nowPrice;
        // activitySeckillId is sent whatever the type.
        startActivity(Intent(this, ConfirmationOrderActivity::class.java)
                .putExtra("imgUrl", result.imgUrl)
                .putExtra("title", result.name)
                .putExtra("buyNum", result.buyCount.toString())
                .putExtra("price", price)
                .putExtra("nowPrice", nowPrice)
                .putExtra("buyType", "0")
                .putExtra("type", type)
                .putExtra("activitySeckillId", activitySeckillId)
                .putExtra("timerLimted", if (type == 1) timerLimted else 0L)
                .putExtra("materialType", result.materialType ?: "1")
                .putExtra("existContract", result.existContract ?: "1")
                .putExtra("courseId", courseId))
    }

    private fun share() {
        // Without a QR address there is nothing to share.
        val url = shareUrl ?: return
        val web = kotlin.jvm.internal.Ref.ObjectRef<UMWeb?>()
        web.element = UMWeb(url)
        web.element!!.title = course?.name
        web.element!!.description = "我在学习这门课程，一起来吧"
        // The cover is loaded as a 200 by 200 bitmap into PhotoShareTarget, which receives the web
        // link and an empty image holder.
        Glide.with(this).asBitmap().load(course?.imgUrl)
                .into(PhotoShareTarget(this, kotlin.jvm.internal.Ref.ObjectRef<UMImage?>(), web, 200, 200))
    }

    private fun showQr() {
        // A second tap while the popup is showing does nothing.
        if (qrSureWindow?.isShowing == true) return
        val view = LayoutInflater.from(this).inflate(R.layout.pop_class_qr, null)
        GlideImageLoader().displayImageView(this, shareUrl, view.findViewById<ImageView>(R.id.iv_class_qr))
        view.findViewById<View>(R.id.saveQr).setOnClickListener(QrSaveClickListener(this))
        // The popup spans the full width, takes its content's height and is anchored to the bottom
        // of ll_parent.
        qrSureWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        qrSureWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)
    }

    /** After paying, the course shows as bought. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: PaySuccessEvent) {
        getDetail()
    }

    override fun onResult(media: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "分享成功")
    }

    override fun onCancel(media: SHARE_MEDIA?) {
        ToastUtil.showShort(this, "取消了分享")
    }

    override fun onError(media: SHARE_MEDIA?, t: Throwable?) {
        ToastUtil.showShort(this, "分享失败")
    }

    override fun onStart(media: SHARE_MEDIA?) {
    }

    override fun onDestroy() {
        // A null timer means no countdown was started.
        timer?.cancel()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
