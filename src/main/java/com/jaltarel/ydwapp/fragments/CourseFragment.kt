/*
 * Shows a tabbed course screen whose tabs come from a category request, with a right-hand filter
 * drawer holding rank, subject and area tag lists. initData calls getType, which fills allList and
 * builds one TeacherCertificationFragment per category for the ViewPager and tab layout. Selecting
 * a page updates positionTag and relationId and shows the area filter only when that category's
 * isArea flag allows it. Opening the drawer reloads all three tag lists, and picking a rank (a
 * type 2 SelectPosEvent) refetches the subjects narrowed to that rank. Confirming posts a
 * CourseCheckEvent built from the adapters' checked ids, and the fragment stays registered with
 * EventBus from initView until onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.MyCourseActivity
import com.jaltarel.ydwapp.adapter.AreaAdapter
import com.jaltarel.ydwapp.adapter.ExamAdapter
import com.jaltarel.ydwapp.bean.RespCityBean
import com.jaltarel.ydwapp.bean.RespExamBean
import com.jaltarel.ydwapp.bean.RespExamBean.ListBean
import com.jaltarel.ydwapp.event.CourseCheckEvent
import com.jaltarel.ydwapp.event.MessageEvent
import com.jaltarel.ydwapp.event.SelectPosEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.tag.FlowTagLayout

import java.net.ConnectException

import vellador.zhixing.com.vellador.adapter.PagerCourseFragmentAdapter

import com.jaltarel.ydwapp.views.tabLayout.XTabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener: every view wired in initListener routes to onClick, which picks
 * the action from the view id.
 */
class CourseFragment : BaseFragment(), View.OnClickListener {
    override fun getContentView(): Int {
        return R.layout.fragment_course
    }

    override fun initImmersionBar() {

    }

    /**
     * Rebuilt on every successful getType, and the same list object is handed to the pager
     * adapter, so its order matches the tab order.
     */
    var fragmentList = ArrayList<Fragment>()
    /**
     * After a successful rank response, index 0 is always the checked "全部" entry with id "0",
     * followed by the server's list. Positions in a SelectPosEvent index straight into this list.
     */
    private var rankList: MutableList<ListBean> = java.util.ArrayList()
    /**
     * Categories from getType, index-aligned with pager pages. onPageSelected and the confirm
     * click index it by page position, so it must be filled before either runs.
     */
    var allList: MutableList<ListBean> = java.util.ArrayList()
    private var subjectList: MutableList<ListBean> = java.util.ArrayList()
    private var areaList: MutableList<RespCityBean.ListBean> = java.util.ArrayList()
    private var rankAdapter: ExamAdapter? = null
    private var subjectAdapter: ExamAdapter? = null
    private var areaAdapter: AreaAdapter? = null
    /**
     * Index of the selected page. It starts at 0, so the first getType response takes the first
     * category's id.
     */
    private var positionTag = 0
    /**
     * Position of the last rank chosen through a SelectPosEvent.
     */
    private var positionTag2: Int = 0
    /**
     * Sent as the "isAll" string with the subject request. It is 1 when no specific rank is chosen
     * (drawer just opened, or rank position 0) and 0 otherwise.
     */
    private var isAll: Int = 1
    /**
     * Id of the category on the current page; getRankList sends it as relationId.
     */
    var relationId: String = ""
    /**
     * relationId sent by getExamList: either the category id or the chosen rank's id.
     */
    private var relationId2: String = ""

    /**
     * Each adapter is built over the same list object that the response callbacks later clear and
     * refill, so notifyDataSetChanged is enough to show new data without setting the adapters
     * again.
     */
    override fun initView() {
        subjectAdapter = ExamAdapter(3, activity, subjectList)
        rankAdapter = ExamAdapter(2, activity, rankList)
        areaAdapter = AreaAdapter(activity, areaList)
        view!!.findViewById<FlowTagLayout>(R.id.fl_rank).adapter = rankAdapter
        view!!.findViewById<FlowTagLayout>(R.id.fl_subject).adapter = subjectAdapter
        view!!.findViewById<FlowTagLayout>(R.id.fl_area).adapter = areaAdapter
        view!!.findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
        // Registration here is paired with the unregister call in onDestroy; onSelectPosEvent
        // receives nothing before this runs.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        view!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        view!!.findViewById<FrameLayout>(R.id.fl_myCourse).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_filtrate).setOnClickListener(this)
        view!!.findViewById<ViewPager>(R.id.vp_course).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // For example, selecting page 2 logs "LessonNav3"; pages past index 3 log no event but
            // still update relationId and the filter visibility.
            override fun onPageSelected(position: Int) {
                positionTag = position
                when (position) {
                    0 -> MobclickAgent.onEvent(activity, "LessonNav1")
                    1 -> MobclickAgent.onEvent(activity, "LessonNav2")
                    2 -> MobclickAgent.onEvent(activity, "LessonNav3")
                    3 -> MobclickAgent.onEvent(activity, "LessonNav4")
                }
                relationId = allList[position].id
                // The area label and tags are shown only when isArea equals "1"; null or any other
                // value hides them. Subject and rank stay visible in both branches.
                if (allList[positionTag].isArea != null && allList[positionTag].isArea == "1") {
                    view!!.findViewById<TextView>(R.id.tv_area).visibility = View.VISIBLE
                    view!!.findViewById<FlowTagLayout>(R.id.fl_area).visibility =
                        View.VISIBLE
                    view!!.findViewById<FlowTagLayout>(R.id.fl_subject).visibility =
                        View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_subject).visibility = View.VISIBLE
                    view!!.findViewById<FlowTagLayout>(R.id.fl_rank).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_rank).visibility = View.VISIBLE

                } else {
                    view!!.findViewById<TextView>(R.id.tv_area).visibility = View.GONE
                    view!!.findViewById<FlowTagLayout>(R.id.fl_area).visibility = View.GONE
                    view!!.findViewById<FlowTagLayout>(R.id.fl_subject).visibility =
                        View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_subject).visibility = View.VISIBLE
                    view!!.findViewById<FlowTagLayout>(R.id.fl_rank).visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_rank).visibility = View.VISIBLE

                }
            }

        })
    }

    override fun initData() {
        getType()
    }

    /**
     * Posts the event only while the fragment is user-visible. onHiddenChanged posts the same
     * event when the fragment is shown again after being hidden.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            EventBus.getDefault().post(MessageEvent(51, 1, null))
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && userVisibleHint) {
            EventBus.getDefault().post(MessageEvent(51, 1, null))
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sure -> {
                // The area adapter's checked id is sent only for a category whose isArea is "1";
                // otherwise an empty string takes its place. In both branches the current page
                // index goes along as positionTag.
                if (allList[positionTag].isArea != null && allList[positionTag].isArea == "1") {
                    EventBus.getDefault().post(
                        CourseCheckEvent(
                            rankAdapter?.checkedId,
                            subjectAdapter?.checkedId, areaAdapter?.checkedId, positionTag
                        )
                    )
                } else {
                    EventBus.getDefault().post(
                        CourseCheckEvent(
                            rankAdapter?.checkedId,
                            subjectAdapter?.checkedId, "", positionTag
                        )
                    )
                }
                // Closes the drawer after the event is posted, so subscribers get the selection
                // whether or not the close animation finishes.
                view!!.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(view!!.findViewById<RelativeLayout>(R.id.right_drawer_layout))
            }
            com.aliyun.vodplayer.R.id.tv_cancel ->
                view!!.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(view!!.findViewById<RelativeLayout>(R.id.right_drawer_layout))
            R.id.fl_myCourse -> {
                MobclickAgent.onEvent(activity, "LessonMain")
                startActivity(Intent(activity, MyCourseActivity::class.java))
            }
            R.id.fl_myCourse -> startActivity(Intent(activity, MyCourseActivity::class.java))
            // Toggles the drawer: a tap while it is open only closes it and fetches nothing.
            R.id.iv_filtrate -> {
                if (view!!.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(view!!.findViewById<RelativeLayout>(R.id.right_drawer_layout))) {
                    view!!.findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(view!!.findViewById<RelativeLayout>(R.id.right_drawer_layout))
                } else {
                    // Opening resets the subject scope to the whole category (relationId2 =
                    // relationId, isAll = 1) before reloading. This drops any rank chosen earlier.
                    // The three requests are independent, so the lists refresh in whatever order
                    // the responses arrive.
                    relationId2 = relationId
                    isAll = 1
                    getRankList()
                    getExamList()
                    getAddress()
                    view!!.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(view!!.findViewById<RelativeLayout>(R.id.right_drawer_layout))
                    MobclickAgent.onEvent(activity, "LessonFilter")
                }
            }
        }
    }

    /**
     * Requests pId "2" for the current category. On code 1 it replaces rankList and puts the
     * checked "全部" entry first. The activity null and isFinishing checks skip all UI work once the
     * fragment is detached or its activity is closing. On failure, only a ConnectException
     * produces a toast; other errors are silent.
     */
    private fun getRankList() {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pId"] = "2"
        map["relationId"] = relationId
        HttpUtils.getApiManager().cateGory(map)
            .enqueue(object : Callback<RespExamBean> {
                override fun onResponse(
                    call: Call<RespExamBean>?,
                    response: Response<RespExamBean>?
                ) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    val body = response?.body()
                    if (body != null && body.code == 1) {
                        rankList.clear()
                        rankList.addAll(body.list)
                        val listBean = ListBean()
                        listBean.isCheck = true
                        listBean.name = "全部"
                        listBean.id = "0"
                        rankList.add(0, listBean)
                        rankAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    if (t is ConnectException) {
                        ToastUtil.showShort(activity, "网络已断开连接")
                    }
                }
            })
    }

    /**
     * Requests pId "3" scoped by relationId2 and isAll, then refills subjectList the same way as
     * getRankList. Here the leading "全部" entry's id is an empty string rather than "0".
     */
    private fun getExamList() {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pId"] = "3"
        map["relationId"] = relationId2
        map["isAll"] = isAll.toString()
        HttpUtils.getApiManager().cateGory(map)
            .enqueue(object : Callback<RespExamBean> {
                override fun onResponse(
                    call: Call<RespExamBean>?,
                    response: Response<RespExamBean>?
                ) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    val body = response?.body()
                    if (body != null && body.code == 1) {
                        subjectList.clear()
                        subjectList.addAll(body.list)
                        val listBean = ListBean()
                        listBean.isCheck = true
                        listBean.name = "全部"
                        listBean.id = ""
                        subjectList.add(0, listBean)
                        subjectAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    if (t is ConnectException) {
                        ToastUtil.showShort(activity, "网络已断开连接")
                    }
                }
            })
    }

    /**
     * Takes no category or rank input. It fetches the area list and prepends a checked "全部" entry
     * keyed by an empty code, since area entries carry a code instead of an id.
     */
    fun getAddress() {
        HttpUtils.getApiManager().listValidArea()
            .enqueue(object : Callback<RespCityBean> {
                override fun onResponse(
                    call: Call<RespCityBean>?,
                    response: Response<RespCityBean>?
                ) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    val body = response?.body()
                    if (body != null && body.code == 1) {
                        areaList.clear()
                        areaList.addAll(body.list)
                        val listBean = RespCityBean.ListBean()
                        listBean.isCheck = true
                        listBean.name = "全部"
                        listBean.code = ""
                        areaList.add(0, listBean)
                        areaAdapter?.notifyDataSetChanged()

                    }
                }

                override fun onFailure(call: Call<RespCityBean>?, t: Throwable?) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    if (t is ConnectException) {
                        ToastUtil.showShort(activity, "网络已断开连接")
                    }
                }
            })
    }

    /**
     * Loads the categories with pId "1". A null response or body returns without touching the
     * screen. A missing or empty list, or a code other than 1, shows the no-network view, whose
     * retry click calls getType again.
     */
    fun getType() {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["pId"] = "1"
        HttpUtils.getApiManager().cateGory(map)
            .enqueue(object : Callback<RespExamBean> {
                override fun onResponse(
                    call: Call<RespExamBean>?,
                    response: Response<RespExamBean>?
                ) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    if (response == null) return
                    if (response.body() == null) return
                    val body = response.body()!!
                    if (body.code == 1) {
                        if (body.list == null || body.list.isEmpty()) {
                            view!!.findViewById<MultipleStatusView>(R.id.ll_loadingLayout)
                                .showNoNetwork(
                                    object :
                                        View.OnClickListener {
                                        override fun onClick(v: View?) {
                                            getType()
                                        }
                                    })
                            return
                        }
                        // Both lists are cleared before refilling, so a retry or repeat call does
                        // not append duplicate pages.
                        allList.clear()
                        fragmentList.clear()
                        allList.addAll(body.list)
                        // On first load positionTag is 0, so relationId becomes the first
                        // category's id before any page is selected.
                        relationId = allList[positionTag].id
                        for (i in body.list.indices) {
                            val courseHeadFragment = TeacherCertificationFragment()
                            // Each page fragment gets its category id and its index in the list.
                            fragmentList.add(courseHeadFragment.newInstance(body.list[i].id, i))
                        }
                        view!!.findViewById<ViewPager>(R.id.vp_course).adapter =
                            PagerCourseFragmentAdapter(childFragmentManager, fragmentList, body.list)
                        view!!.findViewById<XTabLayout>(R.id.tab_course)
                            ?.setupWithViewPager(view!!.findViewById<ViewPager>(R.id.vp_course))

                        // 0: scrollable tabs, 1: fixed tabs
                        if (body.list.size > 3) {
                            view!!.findViewById<XTabLayout>(R.id.tab_course)
                                .setTabMode(0)
                        } else {
                            view!!.findViewById<XTabLayout>(R.id.tab_course)
                                .setTabMode(1)
                        }
                        view!!.findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
                    } else {
                        view!!.findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showNoNetwork(object :
                            View.OnClickListener {
                            override fun onClick(v: View?) {
                                getType()
                            }
                        })
                    }
                }

                override fun onFailure(call: Call<RespExamBean>?, t: Throwable?) {
                    if (activity == null) {
                        return
                    }
                    if (activity!!.isFinishing) {
                        return
                    }
                    // Only a ConnectException switches to the no-network view with retry; other
                    // failures leave the current view unchanged.
                    if (t is ConnectException) {
                        ToastUtil.showShort(activity, "网络已断开连接")
                        view!!.findViewById<MultipleStatusView>(R.id.ll_loadingLayout)
                            .showNoNetwork(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    getType()
                                }
                            })
                    }
                }
            })
    }

    /**
     * Handled on the main thread, and only type 2 events act. Example: position 0 (the "全部" rank)
     * sets isAll 1 and relationId2 to the category id. Position 3 sets isAll 0 and relationId2 to
     * rankList[3].id. Either case then refetches the subjects, so rankList must already hold the
     * list the position was taken from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectPosEvent(selePos: SelectPosEvent) {
        if (selePos.type == 2) {
            if (selePos.position == 0) {
                isAll = 1
                positionTag2 = (selePos.position)
                relationId2 = relationId
                getExamList()
            } else {
                isAll = 0
                positionTag2 = (selePos.position)
                relationId2 = rankList[positionTag2].id
                getExamList()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a fragment being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
