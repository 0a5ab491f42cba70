/*
 * Hosts three download fragments in a tabbed ViewPager and relays commands to them: it tracks the
 * selected page in index and, on taps, posts a CourseDownloadCheckEvent with that index and an
 * action code. The codes are 0 from tv_cancel_all, 1 from the popup's delete button, and 2 from
 * tv_down once storage permission is granted. It never calls the fragments directly. Commands
 * leave only as EventBus posts, so it registers in initView and unregisters in onDestroy. A sticky
 * MyCourseIdEvent supplies the title.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.event.CourseDownloadCheckEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.fragments.CourseDownloadFragment
import com.jaltarel.ydwapp.fragments.CourseDownloadThreeFragment
import com.jaltarel.ydwapp.fragments.CourseDownloadTwoFragment
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.views.ChooseDownloadWindow

import kotlinx.android.synthetic.main.activity_course_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseDownloadActivity : BaseActivity() {
    private lateinit var fragmentList: List<Fragment>
    /**
     * Page position of the visible tab (0..2). It starts at 0 because onPageSelected is not fired
     * for the page shown first, and every posted CourseDownloadCheckEvent carries it.
     */
    private var index : Int = 0
    private var tabList : Array<String> = arrayOf("资料区","录播课","回放课")
    private var popWindow: ChooseDownloadWindow? = null
    var courseOneNum = 0
    var courseTwoNum = 0
    private var customeDialog: CustomWaitDialog? = null

    override fun getContentView(): Int =R.layout.activity_course_details

    override fun initData() {
    }

     override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this, false)
        // Registering also delivers any pending sticky MyCourseIdEvent to onMyCourseIdEvent, and
        // the registration is undone in onDestroy.
        EventBus.getDefault().register(this)
        setTitle("")
        isVisibleBack(true,R.drawable.icon_back_grey)
        isVisibleRight(true,R.drawable.icon_download_add1,this)

        fragmentList = mutableListOf(
            CourseDownloadFragment(),
            CourseDownloadTwoFragment(),
            CourseDownloadThreeFragment()
        )
        vp_courseDetial.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList,tabList)
        tab_courseDetial?.setupWithViewPager(vp_courseDetial)
    }

    fun showCustomWaitDialog() {
        if (customeDialog != null)
            customeDialog!!.show()
    }

    fun dismissCustomWaitDialog() {
        if (customeDialog != null)
            customeDialog!!.dismiss()
    }

    override fun initListener() {
        tv_cancel_all.setOnClickListener(this)
        tv_down.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        vp_courseDetial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // This is the only place index changes, so each later event names the page the user
            // last settled on. Each page also logs its own analytics event.
            override fun onPageSelected(position: Int) {
                index = position
                when(position){
                    0 -> MobclickAgent.onEvent(this@CourseDownloadActivity, "DownloadFile")
                    1 -> MobclickAgent.onEvent(this@CourseDownloadActivity, "DownloadRecording")
                    2 -> MobclickAgent.onEvent(this@CourseDownloadActivity, "DownloadPlayback")
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_cancel_all -> EventBus.getDefault().post(CourseDownloadCheckEvent(index,0))
            R.id.tv_right -> {
                MobclickAgent.onEvent(this, "DownloadMore")
                ChooseDownloadPop(v)
            }
            R.id.tv_down -> {
                MobclickAgent.onEvent(this, "DownloadBtn")
                // Code 2 is posted only from onPermissionGranted, so it never goes out without
                // both storage permissions. On denial, only a tips dialog is shown.
                MPermissionUtils.requestPermissionsResult(this, 1, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        EventBus.getDefault().post(CourseDownloadCheckEvent(index,2))
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@CourseDownloadActivity, "读写手机存储")
                    }
                })
            }
        }
    }

    /**
     * Forwards the system's answer to MPermissionUtils, which received the listener and request
     * code 1 in onClick.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * 显示选择下载的Pop
     */
    @SuppressLint("NewApi")
    private fun ChooseDownloadPop(v: View) {
        // A new popup is built on every tv_right tap. btn_cancel closes it and opens
        // MyDownLoadActivity, btn_delete posts code 1 for the current page, and any other id is
        // ignored.
        popWindow = ChooseDownloadWindow(this, R.string.pop_delete_address, object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v?.id) {
                    R.id.btn_cancel -> run {
                        popWindow?.dismiss()
                        startActivity(Intent(this@CourseDownloadActivity,MyDownLoadActivity::class.java))
                    }
                    R.id.btn_delete -> run {
                        EventBus.getDefault().post(CourseDownloadCheckEvent(index,1))
                        popWindow?.dismiss()
                    }
                }
            }
        })

        // 获取锚点控件的位置信息
        val location = IntArray(2)
        // location becomes the anchor's top-left on screen. The popup is measured with (0, 0),
        // meaning unspecified specs, so measuredHeight is known before layout. Then x = left +
        // dip2px(10) + anchor width/2 − popup width. For example, left 900, width 60, dip2px 30
        // and popup width 400 give 900+30+30−400 = 560.
        v.getLocationOnScreen(location)
        // 获取自身的长宽高
        popWindow?.contentView!!.measure(0,0)
        // 在控件附近显示
        popWindow?.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + ToolUtils.dip2px(this, 10f) + v.width / 2 - popWindow!!.width, location[1] + ToolUtils.dip2px(this,2f)+ (popWindow?.contentView?.measuredHeight!!/2))
    }

    override fun onDestroy() {
        // Paired with the register in initView, since EventBus keeps a reference to each
        // registered subscriber until this call.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * With sticky = true, the last MyCourseIdEvent sent through postSticky is delivered on
     * registration, even if it was posted before this activity existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) { // sticky传递的event时的订阅方法
        setTitle(event.title)
    }
}
