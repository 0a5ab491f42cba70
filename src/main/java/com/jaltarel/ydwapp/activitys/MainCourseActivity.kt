/*
 * Builds a course screen with a rotating banner and a tabbed ViewPager that holds one
 * CourseCertificationFragment per category, filled by two asynchronous Retrofit requests. The
 * course id and title come from a sticky MyCourseMainEvent, whose subscription starts in initView
 * and ends in onDestroy. Both requests send courseId, and each callback returns early once the
 * activity is finishing. The banner's image URLs are cached so that onStop can stop its timer and
 * onRestart can rebuild it without a new request.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View

import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.MainCourseBean
import com.jaltarel.ydwapp.bean.RespExamBean
import com.jaltarel.ydwapp.event.MyCourseMainEvent
import com.jaltarel.ydwapp.fragments.CourseCertificationFragment
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.galleryBanner.views.BannerViewPager
import com.jaltarel.ydwapp.views.tabLayout.XTabLayout

import vellador.zhixing.com.vellador.adapter.PagerCourseFragmentAdapter

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainCourseActivity : BaseActivity() {

    /**
     * Stays null until onMyCourseIdEvent receives a non-null id. A later event changes it but does
     * not trigger a reload.
     */
    private var courseId: String? = null
    /**
     * Written only by onPageSelected with the selected page index.
     */
    private var positionTag: Int = 0
    /**
     * Tab categories: a synthetic entry at index 0, then the server's list. Index i matches
     * fragmentList[i], and both lists are handed to the pager adapter.
     */
    private var allList: MutableList<RespExamBean.ListBean> = mutableListOf()

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_main_course
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        isVisibleBack(true, R.drawable.icon_back_grey)
        findViewById<ViewPager>(R.id.vp_course_main).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Only pages 0 to 3 send an analytics event. For example, selecting the fifth tab
            // stores 4 in positionTag and logs nothing.
            override fun onPageSelected(position: Int) {
                positionTag = position
                when (position) {
                    0 -> MobclickAgent.onEvent(this@MainCourseActivity, "LessonNav1")
                    1 -> MobclickAgent.onEvent(this@MainCourseActivity, "LessonNav2")
                    2 -> MobclickAgent.onEvent(this@MainCourseActivity, "LessonNav3")
                    3 -> MobclickAgent.onEvent(this@MainCourseActivity, "LessonNav4")
                }
            }
        })
    }

    override fun initListener() {
        findViewById<BannerViewPager>(R.id.banner_course).addBannerListener { }
    }

    override fun initData() {
        getData()
        getBanner()
    }

    /**
     * Loads banners for projectId = courseId. Only a body with code 1 reaches success, and other
     * codes are ignored. A ConnectException shows the no-network view on loadingLayout, whose
     * retry calls getBanner again, and any other failure is ignored.
     */
    fun getBanner() {
        val map = mutableMapOf("projectId" to courseId)
        HttpUtils.getApiManager().listProjectBannerPId(map)
            .enqueue(object : Callback<MainCourseBean> {
                override fun onResponse(call: Call<MainCourseBean>?, response: Response<MainCourseBean>?) {
                    if (isFinishing) {
                        return
                    }
                    val bean = response?.body()
                    if (bean != null && bean.code == 1) {
                        success(bean)
                    }

                }

                override fun onFailure(call: Call<MainCourseBean>?, t: Throwable?) {
                    if (isFinishing) {
                        return
                    }
                    if (t is ConnectException) {
                        findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork {
                            getBanner()
                        }
                    }
                }

            })
    }

    /**
     * Banner image URLs, kept in the same order as bannerList and reused by onRestart.
     */
    private val images: MutableList<String> = mutableListOf()
    private val bannerList: MutableList<MainCourseBean.ListBannerBean> = mutableListOf()

    /**
     * A null or empty banner list leaves the current banner and both caches unchanged. Otherwise
     * both lists are cleared before refilling, so repeated responses never duplicate entries.
     */
    fun success(homeBean: MainCourseBean) {
        val listProjectBanner = homeBean.listProjectBanner
        if (listProjectBanner != null && listProjectBanner.isNotEmpty()) {
            images.clear()
            bannerList.clear()
            bannerList.addAll(homeBean.listProjectBanner)
            for (bean in listProjectBanner) {
                images.add(bean.imageUrl)
            }
            // Keep this configuration chain the same as the one in onRestart so a rebuilt banner
            // looks the same.
            findViewById<BannerViewPager>(R.id.banner_course)
                .initBanner(images, false)
                .addPageMargin(10, 15)
                .addPoint(6)
                .addPointBottom(5)
                .addStartTimer(2)
                .addRoundCorners(10)
                .finishConfig()
        }
    }

    /**
     * Requests the categories for courseId with a fixed pId of "2", then rebuilds the tabs, the
     * pages and the loading state from the response.
     */
    fun getData() {
        val map = mutableMapOf("pId" to "2", "relationId" to courseId)
        HttpUtils.getApiManager().cateGory(map)
            .enqueue(object : Callback<RespExamBean> {
                override fun onResponse(call: Call<RespExamBean>?, response: Response<RespExamBean>?) {
                    if (isFinishing) {
                        return
                    }
                    if (response == null) {
                        return
                    }
                    // Because of this check, the !! on the next body() call cannot throw.
                    if (response.body() == null) {
                        return
                    }
                    val examBean = response.body()!!
                    if (examBean.code == 1) {
                        // Both lists are cleared first so a retried request replaces the tabs
                        // instead of appending a second set.
                        allList.clear()
                        fragmentList.clear()
                        // Leading "all" tab in front of the categories from the server
                        val bean = RespExamBean.ListBean()
                        bean.id = "999"
                        bean.name = "所有"
                        allList.add(bean)
                        allList.addAll(examBean.list)
                        // Each fragment receives its category id, its tab index and the course id
                        // as a string, in the same order as allList.
                        for (i in 0 until allList.size) {
                            fragmentList.add(CourseCertificationFragment().newInstance(allList[i].id, i, courseId.toString()))
                        }
                        // A new adapter is built on every successful response, over the refilled
                        // lists.
                        findViewById<ViewPager>(R.id.vp_course_main).adapter = PagerCourseFragmentAdapter(supportFragmentManager, fragmentList, allList)
                        findViewById<XTabLayout>(R.id.tab_course_main)?.setupWithViewPager(findViewById<ViewPager>(R.id.vp_course_main))
                        // Tab mode 0 is scrollable, 1 is fixed
                        if (allList.size > 3) {
                            findViewById<XTabLayout>(R.id.tab_course_main).setTabMode(0)
                        } else if (allList.size == 1) {
                            findViewById<XTabLayout>(R.id.tab_course_main).setTabMode(0)
                        } else {
                            findViewById<XTabLayout>(R.id.tab_course_main).setTabMode(1)
                        }
                        findViewById<MultipleStatusView>(R.id.ll_loadingLayout_course).showContent()
                    } else {
                        findViewById<MultipleStatusView>(R.id.ll_loadingLayout_course).showNoNetwork {
                            getData()
                        }
                    }

                }

                override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                    if (isFinishing) {
                        return
                    }
                    // Only a ConnectException changes the UI. Any other failure leaves the loading
                    // view in its current state.
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@MainCourseActivity, "网络已断开连接")
                        findViewById<MultipleStatusView>(R.id.ll_loadingLayout_course).showNoNetwork {
                            getData()
                        }
                    }

                }

            })
    }

    /**
     * Fragments for the tabs, one per allList entry and in the same order.
     */
    private var fragmentList: ArrayList<Fragment> = arrayListOf<Fragment>()

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the registration in initView, so the event bus no longer
        // holds this activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }


    override fun onStop() {
        super.onStop()
        // Stops the auto-advance timer while the screen is not visible. onRestart rebuilds the
        // banner to start the timer again.
        findViewById<BannerViewPager>(R.id.banner_course).stopTimer()
    }

    override fun onRestart() {
        super.onRestart()
        // Rebuilds the banner from the loaded images so its auto-advance timer runs again.
        if (images.isNotEmpty()) {
            findViewById<BannerViewPager>(R.id.banner_course)
                .initBanner(images, false)
                .addPageMargin(10, 15)
                .addPoint(6)
                .addPointBottom(5)
                .addStartTimer(2)
                .addRoundCorners(10)
                .finishConfig()
        }
    }

    /**
     * Because the subscription is sticky, the last posted MyCourseMainEvent is delivered on the
     * main thread as soon as the activity registers, even if it was posted earlier. A null name or
     * id keeps the previous title or courseId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseMainEvent) {
        if (event.name != null) {
            setTitle(event.name)
        }
        if (event.id != null) {
            courseId = event.id
        }
    }
}
