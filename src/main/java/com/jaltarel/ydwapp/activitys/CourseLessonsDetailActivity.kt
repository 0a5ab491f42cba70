/*
 * Shows three lesson fragments in a tabbed ViewPager and, when the user leaves by the toolbar back
 * button or the system back key, posts a sticky ExpandOpenEvent carrying the groupPosition it was
 * started with. Its EventBus registration also receives the sticky MyCourseLessonEvent that sets
 * the title. Button taps post CourseDownloadCheckEvent with index and an action code, and code 2
 * is posted only after storage permission is granted.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.event.CourseDownloadCheckEvent
import com.jaltarel.ydwapp.event.ExpandOpenEvent
import com.jaltarel.ydwapp.event.MyCourseLessonEvent
import com.jaltarel.ydwapp.fragments.CourseLessonExamFragment
import com.jaltarel.ydwapp.fragments.CourseLessonListFragment
import com.jaltarel.ydwapp.fragments.CourseResourseFragment
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.MPermissionUtils

import kotlinx.android.synthetic.main.activity_course_lessons_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseLessonsDetailActivity : BaseActivity() {

    private var fragmentList: MutableList<Fragment>? = null
    private var index: Int = 0
    /**
     * Taken from the launching Intent's "groupPosition" extra and echoed back in ExpandOpenEvent
     * on exit.
     */
    private var groupPosition: Int = 0
    private var tabList: Array<String> = arrayOf("目录","资料","习题")

    private var customeDialog: CustomWaitDialog? = null
    override fun getContentView(): Int = R.layout.activity_course_lessons_detail

    override fun initData() {

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        customeDialog = CustomWaitDialog(this, false)
        setTitle("")
        // postSticky rather than post, so a subscriber that registers after this activity has
        // finished still receives the ExpandOpenEvent.
        isVisibleBack(true,R.drawable.icon_back_grey,object : View.OnClickListener{
            override fun onClick(v: View?) {
                EventBus.getDefault().postSticky(ExpandOpenEvent(groupPosition))
                finish()
            }
        })
        fragmentList = mutableListOf(
            CourseLessonListFragment(),
            CourseResourseFragment(),
            CourseLessonExamFragment()
        )
        vp_lessonDetial.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList,tabList)
        tab_lessonDetial?.setupWithViewPager(vp_lessonDetial)

        // Read during initView, so it is set before either back path can post it; a missing extra
        // yields 0.
        groupPosition = intent.getIntExtra("groupPosition", 0)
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
        vp_lessonDetial.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                vp_lessonDetial.currentItem = position
                when(position){
                    0 -> MobclickAgent.onEvent(this@CourseLessonsDetailActivity, "LessonList")
                    1 -> MobclickAgent.onEvent(this@CourseLessonsDetailActivity, "LessonResourse")
                    2 -> MobclickAgent.onEvent(this@CourseLessonsDetailActivity, "LessonExam")
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_cancel_all -> EventBus.getDefault().post(CourseDownloadCheckEvent(index,0))
            R.id.tv_down -> {
                MobclickAgent.onEvent(this, "DownloadBtn")
                // The code-2 event leaves only from onPermissionGranted. Denial shows a tips
                // dialog and posts nothing.
                MPermissionUtils.requestPermissionsResult(this, 1, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), object : MPermissionUtils.OnPermissionListener {
                    override fun onPermissionGranted() {
                        EventBus.getDefault().post(CourseDownloadCheckEvent(index,2))
                    }

                    override fun onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(this@CourseLessonsDetailActivity, "读写手机存储")
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        // Undoes the register in initView so EventBus drops its reference to this activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * super finishes the activity first. Because the post is sticky, it still reaches a subscriber
     * that registers later, matching what the toolbar back listener sends.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().postSticky(ExpandOpenEvent(groupPosition))
    }
    /**
     * A MyCourseLessonEvent posted sticky before this activity registered is still delivered at
     * registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyCourseIdEvent(event: MyCourseLessonEvent) { // sticky传递的event时的订阅方法
        setTitle(event.title)
    }
}
