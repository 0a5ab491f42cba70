/*
 * Hosts three course pages in a ViewPager tied to a TabLayout, with a download button in the top
 * right. The title comes from a sticky MyCourseIdEvent, delivered once initView registers with
 * EventBus. onDestroy unregisters. showCustomWaitDialog and dismissCustomWaitDialog wrap a wait
 * dialog that initView creates, and they do nothing before then because the field is null. Page
 * changes and the download button both report analytics events through MobclickAgent.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.fragments.LiveLessonFourFragment
import com.jaltarel.ydwapp.fragments.LiveLessonFragment
import com.jaltarel.ydwapp.fragments.LiveLessonTwoFragment
import com.jaltarel.ydwapp.live.view.CustomWaitDialog

import kotlinx.android.synthetic.main.activity_course_details.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 课详细详情
 */
class CourseDetailsActivity : BaseActivity() {
    override fun getContentView(): Int = R.layout.activity_course_details
    override fun initData() {
    }

    private var fragmentList: List<Fragment>? = null
    /**
     * PagerFragmentAdapter pairs these titles with fragmentList by index, so the two lists must
     * stay in the same order and have the same length.
     */
    private val tabList = arrayOf("直播课", "录播课", "习题")

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        customeDialog = CustomWaitDialog(this, false)
        // The bottom bar starts hidden. This class never shows it again.
        rl_bottom.visibility = View.GONE
        EventBus.getDefault().register(this)
        // The title starts blank until onMyCourseIdEvent supplies it.
        setTitle("")
        isVisibleBack(true, R.drawable.icon_back_grey)
        // This activity is the click listener for the right-hand button. onClick matches
        // R.id.ll_right to open the download screen.
        isVisibleRight(true, R.drawable.icon_download_grey, this)
        fragmentList = mutableListOf(LiveLessonFragment(),LiveLessonTwoFragment(),LiveLessonFourFragment())
        vp_courseDetial.adapter = PagerFragmentAdapter(supportFragmentManager!!, fragmentList, tabList)
        tab_courseDetial?.setupWithViewPager(vp_courseDetial)
    }

    /**
     * Created in initView. Until then the show and dismiss wrappers are no-ops.
     */
    private var customeDialog: CustomWaitDialog? = null

    fun showCustomWaitDialog() {
        customeDialog?.show()
    }

    fun dismissCustomWaitDialog() {
        customeDialog?.dismiss()
    }

    override fun initListener() {
        vp_courseDetial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                vp_courseDetial.currentItem = position
                // Page indexes map to analytics event ids in tab order: 0 is live, 1 is recording
                // and 2 is playback. Any other index reports nothing.
                when (position) {
                    0 -> MobclickAgent.onEvent(this@CourseDetailsActivity, "LessonDetailLiving")
                    1 -> MobclickAgent.onEvent(this@CourseDetailsActivity, "LessonDetailRecording")
                    2 -> MobclickAgent.onEvent(this@CourseDetailsActivity, "LessonDetailPlayback")
                }
            }

        })
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.ll_right -> {//下载
                MobclickAgent.onEvent(this, "LessonDetailDownload")
                startActivity(Intent(this, CourseDownloadActivity::class.java))
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        // Replaces the blank title set in initView.
        var title = event.title
        setTitle(title)
    }
}
