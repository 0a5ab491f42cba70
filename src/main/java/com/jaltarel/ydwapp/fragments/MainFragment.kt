/*
 * Builds the app's home screen, a fragment that loads and shows a banner carousel, a class list, a
 * category menu with an extra trailing entry, a free trial course strip, an inbox badge and a list
 * of today's lessons. initData starts the network requests, and each Retrofit callback checks that
 * the host activity is still alive before it touches views. Tapping a lesson starts either a
 * Gensee player activity or a CC live login. The sticky LoginSuccessEvent handler decides, by the
 * current time of day, whether to show today's lessons from a cached record kept in shared
 * preferences, fetch them again, pop up a reminder activity, or look up an order that opens a sign
 * dialog. EventBus registration in initView and unregistration in onDestroy bound the window in
 * which the events are received.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import cn.jpush.android.api.JPushInterface

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sskt.CCInteractSession
import com.bokecc.sskt.bean.CCInteractBean
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.sobot.chat.core.http.OkHttpUtils
import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.activitys.CourseRemindActivity
import com.jaltarel.ydwapp.activitys.FlipImgH5
import com.jaltarel.ydwapp.activitys.MessageActivity
import com.jaltarel.ydwapp.activitys.ModuleConnectionActivity
import com.jaltarel.ydwapp.activitys.PastexamPaperActivity
import com.jaltarel.ydwapp.activitys.SearchResultActivity
import com.jaltarel.ydwapp.activitys.SignDialogActivity
import com.jaltarel.ydwapp.activitys.SmsLoginActivity
import com.jaltarel.ydwapp.activitys.TeacherCertificationActivity
import com.jaltarel.ydwapp.activitys.TeacherCertificationDetailsActivity
import com.jaltarel.ydwapp.activitys.WebsActivity
import com.jaltarel.ydwapp.adapter.MainAdapter
import com.jaltarel.ydwapp.adapter.MainMenuAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.RecyclerHolder
import com.jaltarel.ydwapp.bean.ClazzBean
import com.jaltarel.ydwapp.bean.CourseRemindBean
import com.jaltarel.ydwapp.bean.CourseRemindRecord
import com.jaltarel.ydwapp.bean.ListHandleBean
import com.jaltarel.ydwapp.bean.MainFreeVideoBean
import com.jaltarel.ydwapp.bean.RespHomeBean
import com.jaltarel.ydwapp.bean.RespMessageBean
import com.jaltarel.ydwapp.bean.RespOrderBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.event.MessageEvent
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.event.PaySuccessEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.GenseeVodActivity
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.GridDividerNoButtomDecoration
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.galleryBanner.views.BannerViewPager
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Handles the clicks of the search bar, the practice and past paper entries, the message icon and
 * the free trial header through the single onClick method below.
 */
class MainFragment : BaseFragment(), View.OnClickListener {
    /**
     * Image URLs for the banner carousel, kept in the same order as bannerList so that a banner
     * click position indexes both lists.
     */
    private var images: MutableList<String>? = ArrayList()
    private var adapter: MainAdapter? = null
    private var adapterMenu: MainMenuAdapter? = null
    private var courseAdapter: BaseRecyclerAdapter<CourseRemindBean.ListBean>? = null
    private var isFirstUse: Boolean? = null
    private var isJoin = false
    /**
     * Set for 500 ms after a lesson tap starts a player or login, so that a second tap in that
     * window is ignored.
     */
    private var isJump = false
    internal var startTime: Date? = null
    /**
     * Banner records from the home response; onBannerClick reads the name and link of the tapped
     * position from here.
     */
    private var bannerList: MutableList<ListHandleBean?>? = ArrayList()
    private val list: MutableList<RespHomeBean.ListClassBean?> = ArrayList()
    private val listMenu: MutableList<RespHomeBean.ListCategoryBean?> = ArrayList()
    private var listFree: MutableList<MainFreeVideoBean.RowsBean?>? = ArrayList()
    /**
     * Today's lessons. The same list object is passed to courseAdapter and refreshed in place, so
     * it must be cleared and refilled rather than reassigned.
     */
    internal var courseList: MutableList<CourseRemindBean.ListBean?> = ArrayList()
    override fun getContentView(): Int {
        return R.layout.fragment_main
    }

    override fun initImmersionBar() {}
    /**
     * Reloads every home section after a payment succeeds. It runs on the main thread because
     * initData and its callbacks end up updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMistakesDetailItemShowEvent(event: PaySuccessEvent) {
        initData()
    }

    /**
     * Registration must happen here, before the sticky LoginSuccessEvent can be delivered to this
     * fragment.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        // The class list lets the enclosing layout handle scrolling, because nested scrolling is
        // turned off for it.
        rv_main.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        adapter = MainAdapter(list, activity)
        rv_main.setAdapter(adapter)
        rv_main.setNestedScrollingEnabled(false)
        // The category menu lays out its icons five to a row.
        val layoutManager = GridLayoutManager(
                activity, 5
        )
        val divider = ContextCompat.getColor(activity!!, R.color.qa_list_divider_color)
        val itemDecoration = GridDividerNoButtomDecoration(40, divider)
        layoutManager.orientation = GridLayoutManager.VERTICAL
        rv_menu.setLayoutManager(layoutManager)
        adapterMenu = MainMenuAdapter(listMenu, activity)
        rv_menu.setAdapter(adapterMenu)
        courseRv.setLayoutManager(LinearLayoutManager(activity))
        // Binds one of today's lessons. The state label's text and tap target come from
        // getClassState and getBizInfo, and the playback flag may then override them. Tap actions
        // go through onItemClick with a viewType: 0 opens the Gensee live player, 1 the Gensee
        // playback, 2 a course board web page and 3 a CC live login.
        courseAdapter = object : BaseRecyclerAdapter<CourseRemindBean.ListBean>(courseList, R.layout.item_course_main_remind, null) {
            override fun convert(holder: RecyclerHolder, bean: CourseRemindBean.ListBean, position: Int, isScrolling: Boolean) {
                holder.setText(R.id.tv_course_title, bean.getTitle())
                holder.setText(R.id.tv_user, bean.getTeacher())
                holder.setText(R.id.tv_time, ToolUtils.formatSeconds(bean.getAttendBeginDate(), "HH:mm") + "--" + ToolUtils.formatSeconds(bean.getAttendEndDate(), "HH:mm"))
                // States other than 0, 1, 2 and 4 set no label and no click listener here, so the
                // holder keeps whatever the earlier binding left.
                when (bean.getClassState()) {
                    // A lesson that has not started opens the web course board (viewType 2)
                    // instead of a player.
                    0 -> {
                        holder.setText(R.id.tv_state, "未上课")
                        holder.setViewBackgroundResource(R.id.tv_state, R.drawable.course_state_blue_whole)
                        holder.setOnClickListener(R.id.tv_state) { view: View? -> onItemClick(view, 2, position) }
                    }
                    // For states 1, 2 and 4, a "gensee" bizInfo maps to viewType 0 and "cc" to
                    // viewType 3. Any other value leaves the tap doing nothing.
                    1 -> {
                        holder.setText(R.id.tv_state, "已上课")
                        holder.setViewBackgroundResource(R.id.tv_state, R.drawable.course_state_blue_whole)
                        holder.setOnClickListener(R.id.tv_state) { view: View? ->
                            val gensee = bean.getBizInfo()
                            when (gensee) {
                                "gensee" -> onItemClick(view, 0, position)
                                "cc" -> onItemClick(view, 3, position)

                            }
                        }
                    }
                    2 -> {
                        holder.setText(R.id.tv_state, "已上课")
                        holder.setViewBackgroundResource(R.id.tv_state, R.drawable.course_state_blue_whole)
                        holder.setOnClickListener(R.id.tv_state) { view: View? ->
                            when (bean.getBizInfo()) {
                                "gensee" -> onItemClick(view, 0, position)
                                "cc" -> onItemClick(view, 3, position)

                            }
                        }
                    }
                    4 -> {
                        holder.setText(R.id.tv_state, "直播中")
                        holder.setViewBackgroundResource(R.id.tv_state, R.drawable.course_state_blue_whole)
                        holder.setOnClickListener(R.id.tv_state) { view: View? ->
                            when (bean.getBizInfo()) {
                                "gensee" -> onItemClick(view, 0, position)
                                "cc" -> onItemClick(view, 3, position)

                            }
                        }
                    }
                }
                // Only an exact "gensee" gets the first logo text. Every other bizInfo, null
                // included, gets the second.
                if (bean.getBizInfo() == "gensee") {
                    holder.setText(R.id.tv_course_logo, "录直播课")
                } else {
                    holder.setText(R.id.tv_course_logo, "CC课")
                }
                // A playback flag of 1 replaces the label and listener set above with playback
                // (viewType 1), whatever the state was.
                if (bean.getCourseLesperiodVO() != null && bean.getCourseLesperiodVO().getCanPlayback() == 1) {
                    holder.setText(R.id.tv_state, "回放")
                    holder.setOnClickListener(R.id.tv_state) { view: View? -> onItemClick(view, 1, position) }
                    // For state 1 this re-applies playback only when the lesson timestamp is at or
                    // past the end time. For example, an end of 1000 and a timestamp of 1000
                    // qualify, while 999 does not.
                    if (bean.getClassState() == 1 && bean.getLesTimeStampYdk() >= bean.getAttendEndDate()) {
                        holder.setText(R.id.tv_state, "回放")
                        holder.setViewBackgroundResource(R.id.tv_state, R.drawable.course_state_blue_whole)
                        holder.setOnClickListener(R.id.tv_state) { view: View? -> onItemClick(view, 1, position) }
                    }
                    // State 4 wins over the playback flag and goes back to the live label, using
                    // viewType 0 whatever the bizInfo.
                    if (bean.getClassState() == 4) {
                        holder.setText(R.id.tv_state, "直播中")
                        holder.setViewBackgroundResource(R.id.tv_state, R.drawable.course_state_blue_whole)
                        holder.setOnClickListener(R.id.tv_state) { view: View? -> onItemClick(view, 0, position) }
                    }
                }
            }

            // Every branch except 2 reads getCourseLesperiodVO of the tapped row and asserts the
            // row non-null, so the period object must be present for those view types.
            override fun onItemClick(view: View?, viewType: Int, position: Int) {
                super.onItemClick(view, viewType, position)
                // The shared fast double click check runs before the isJump guard and drops rapid
                // repeated taps for all view types.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                when (viewType) {
                    // initGensee runs before the isJump check, so a repeated tap still rewrites
                    // the Gensee parameters in ConfigApp even when no new activity starts.
                    0 -> {
                        MobclickAgent.onEvent(context, "HomeRemainLive")
                        initGensee(courseList[position]!!.getCourseLesperiodVO())
                        // NEW_TASK and NO_HISTORY are added, so the player is not kept in the back
                        // stack once the user leaves it.
                        if(!isJump){
                            isJump = true
                            startActivity(Intent(context, GenseeVodActivity::class.java).putExtra(
                                    "url", courseList[position]!!.getCourseLesperiodVO().getStudentJoinUrl()
                            ).putExtra("liveType", "2").putExtra("bean", courseList[position]!!.getCourseLesperiodVO()).putExtra("title",
                                    courseList[position]!!.getCourseLesperiodVO().getTitle()).putExtra(
                                    "banner", "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY)
                            )
                            // The Handler is created on the main thread, so the flag is cleared
                            // there 500 ms later.
                            Handler().postDelayed({
                                isJump = false
                            }, 500)
                        }
                    }
                    // Playback passes zero notice and finish times, a "free" course type and the
                    // period's playback start timestamp, in addition to the same URL, bean and
                    // title extras as live.
                    1 -> {
                        MobclickAgent.onEvent(context, "HomeRemainPlayback")
                        initGensee(courseList[position]!!.getCourseLesperiodVO())
                        if(!isJump){
                            isJump = true
                            startActivity(Intent(context, GenseeVodActivity::class.java).putExtra("noticeTime", 0L).putExtra("finishTime", 0L).putExtra("courseType", "free").putExtra("id", courseList[position]!!.getCourseLesperiodVO().getCourseId()).putExtra("playbackStartTimeStamp", courseList[position]!!.getCourseLesperiodVO().getPlaybackStartTimeStamp()).putExtra("url", courseList[position]!!.getCourseLesperiodVO().getStudentJoinUrl()).putExtra("liveType", "2").putExtra("bean", courseList[position]!!.getCourseLesperiodVO()).putExtra("title", courseList[position]!!.getCourseLesperiodVO().getTitle()).putExtra("banner", "").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                            )
                            Handler().postDelayed({
                                isJump = false
                            }, 500)
                        }
                    }
                    // The web page gets the lesson title and a false share flag. This branch has
                    // no isJump guard and relies only on the double click check.
                    2 -> startActivity(
                            Intent(context, FlipImgH5::class.java)
                                    .putExtra("path", "https://app.example/home/#/course-board")
                                    .putExtra("title", courseList[position]!!.getTitle())
                                    .putExtra("share", false)
                    )
                    // A CC lesson first records the user against the lesson period, then starts a
                    // DWLive viewer login. Both are asynchronous and are not ordered against each
                    // other.
                    3 -> {
                        MobclickAgent.onEvent(context, "HomeCcClass")
                        initGensee(courseList[position]!!.getCourseLesperiodVO())
                        if(!isJump){
                            isJump = true
                            insertCorsLesperiodUser(courseList[position]!!.getCourseLesperiodVO().getId().toString())
                            // getCourseType is passed as doCcLiveLogin's type, which that method
                            // only writes to the log.
                            doCcLiveLogin(courseList[position]!!.getCourseLesperiodVO(), courseList[position]!!.getCourseType())
                            Handler().postDelayed({
                                isJump = false
                            }, 500)
                        }

                    }
                }
            }
        }
        courseRv.setAdapter(courseAdapter)
        loadingLayout.showContent()
        if ("http://app.example/".contains("test")) {
            text_home_title.setText("测试版")
        }
        // Reads the agreement flag from the "ydktApp" preference file, defaulting to true when the
        // key is absent.
        isFirstUse = SPUtils.getBooleanPreference(activity!!, "ydktApp", "isFirstAgreement", true)
    }

    /**
     * Wires the click targets, pull to refresh and the banner click handler.
     */
    override fun initListener() {
        layout_main_search.setOnClickListener(this)
        ll_moduleConnection.setOnClickListener(this)
        ll_pastexam_paper.setOnClickListener(this)
        fl_message.setOnClickListener(this)
        rl_free_item.setOnClickListener(this)
        // Only pull to refresh is used. If a load more call arrives anyway, it is closed at once
        // as successful.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout) {
                refreshLayout.finishLoadMore(true)
            }

            override fun onRefresh(refreshLayout: com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout) {
                initData()
            }
        })
        // Banner taps send a "Banner" analytics event with the name and link, then route on the
        // link. A link starting with the lesson detail scheme opens the paid course details
        // screen, and any other non-empty link opens it in WebsActivity.
        banner_gallery.addBannerListener(object : BannerViewPager.OnClickBannerListener {
            override fun onBannerClick(position: Int) {
                // Banners are drawn from images, while this indexes bannerList. Both are refilled
                // together in success, so a position maps to the same record.
                if (bannerList != null && !bannerList!!.isEmpty()) {
                    if (ButtonUtils.isFastDoubleClick()) {
                        return
                    }
                    val umStr = HashMap<String, String>()
                    umStr.put("name", bannerList!![position]!!.getName())
                    umStr.put("linkWap", bannerList!![position]!!.getLinkWap())
                    MobclickAgent.onEvent(activity, "Banner", umStr)
                    // A null or empty link still records the analytics event but opens nothing.
                    if (bannerList!![position]!!.getLinkWap() != null && bannerList!![position]!!.getLinkWap().length > 0) {
                        // The course id is the "lessonId" entry of the map that
                        // ToolUtils.getUrlPramNameAndValue builds from the link, and the course
                        // type is fixed to "pay".
                        if (bannerList!![position]!!.getLinkWap().startsWith("JswApp://lessonDetail")) {
                            startActivity(Intent(context, TeacherCertificationDetailsActivity::class.java).putExtra("courseId", ToolUtils.getUrlPramNameAndValue(bannerList!![position]!!.getLinkWap()).get("lessonId")).putExtra("courseType", "pay"))
                        } else {
                            startActivity(Intent(activity, WebsActivity::class.java).putExtra("title", bannerList!![position]!!.getName()).putExtra("bannerUrl", bannerList!![position]!!.getLinkWap()))
                        }
                    }
                }
            }
        })
    }

    /**
     * Starts up to three independent requests: the inbox badge (only with a token), free trial
     * courses and the class index. Only the class index response ends the pull to refresh, through
     * success or finishRefresh(false).
     */
    override fun initData() {
        // Without a login token the message request is skipped, so the badge keeps its layout
        // default.
        if (App.instance.userInfo?.token != null) {
            getMessageData()
        }
        getFreeTrialCourseIndex()
        val bean = ClazzBean()
        HttpUtils.getApiManager().listClassIndex(HttpUtils.getBody(bean)).enqueue(object : Callback<RespHomeBean?> {
            override fun onResponse(call: Call<RespHomeBean?>?, response: Response<RespHomeBean?>?) {
                // Callbacks can arrive after the user leaves. Returning here avoids touching the
                // synthetic views of a detached or finishing activity.
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                val homeBean = response?.body()
                // Only code 1 counts as success; other codes only end the refresh.
                if (homeBean != null && homeBean.code == 1) {
                    success(homeBean)
                } else {
                    refreshLayout.finishRefresh(false)
                }
            }

            override fun onFailure(call: Call<RespHomeBean?>?, t: Throwable?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                refreshLayout.finishRefresh(false)
            }
        })
    }

    /**
     * Fills the horizontal free trial strip. A failure or a code other than 1 leaves the strip as
     * it was.
     */
    private fun getFreeTrialCourseIndex() {
        HttpUtils.getApiManager().freeTrialCourseIndex.enqueue(object : Callback<MainFreeVideoBean?> {
            override fun onResponse(call: Call<MainFreeVideoBean?>?, response: Response<MainFreeVideoBean?>?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                val resp = response?.body()
                if (resp != null) {
                    if (resp.code == 1) {
                        // listFree is replaced by the response rows before the emptiness check, so
                        // an empty result clears it and hides the section.
                        listFree = resp.rows
                        if (resp.rows.isNotEmpty()) {
                            layout_video_free.visibility = View.VISIBLE
                            freeAdapter()
                        } else {
                            layout_video_free.visibility = View.GONE
                        }
                    }
                }
            }

            override fun onFailure(call: Call<MainFreeVideoBean?>?, t: Throwable?) {}
        })
    }

    /**
     * Builds a new adapter on every load from a copy of listFree with null rows dropped. The item
     * click listener passed in does nothing.
     */
    private fun freeAdapter() {
        freeRv.setLayoutManager(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
        freeRv.setAdapter(FreeAdapter(this, listFree!!.filterNotNull().toMutableList(), R.layout.item_main_free, android.widget.AdapterView.OnItemClickListener { _, _, _, _ -> }))
    }

    /**
     * Asks for the first page of up to 10 inbox messages with readStatus "0" and toggles the badge
     * on the message icon from the result.
     */
    fun getMessageData() {
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["pageSize"] = "10"
        map["currPage"] = "1"
        map["readStatus"] = "0"
        HttpUtils.getApiManager().listAllInboxMsg(HttpUtils.getBody(map)).enqueue(object : Callback<RespMessageBean?> {
            override fun onResponse(call: Call<RespMessageBean?>?, response: Response<RespMessageBean?>?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                val respMessageBean = response?.body()
                if (respMessageBean != null) {
                    if (respMessageBean.code == 1) {
                        // A non-empty list shows the badge. A null result, null list or empty list
                        // hides it with INVISIBLE, which keeps its space in the layout.
                        if (respMessageBean.result != null && respMessageBean.result.list != null && !respMessageBean.result.list.isEmpty()) {
                            view!!.findViewById<RoundedImageView>(R.id.iv_message_tips).visibility = View.VISIBLE
                        } else {
                            view!!.findViewById<RoundedImageView>(R.id.iv_message_tips).visibility = View.INVISIBLE
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespMessageBean?>?, t: Throwable?) {}
        })
    }

    /**
     * Applies a successful home response: it finishes the refresh as successful, then replaces
     * each section only when the response carries data for it. An empty banner, class or category
     * list leaves the previous content on screen.
     */
    internal fun success(homeBean: RespHomeBean) {
        loadingLayout.showContent()
        refreshLayout.finishRefresh(true)
        val listHandleList = homeBean.getListHandle()
        // images and bannerList are cleared and refilled together, so they stay the same length
        // and order for banner click lookups.
        if (listHandleList != null && listHandleList.size > 0) {
            if (images != null) images!!.clear()
            if (bannerList != null) bannerList!!.clear()
            bannerList?.addAll(homeBean.getListHandle())
            for (listHandleBean in listHandleList) {
                images?.add(listHandleBean.getImageUrl())
            }
            banner_gallery.initBanner(images, false).addPageMargin(10, 15)
                .addPoint(6).addPointBottom(5).addStartTimer(2)
                    .addRoundCorners(10).finishConfig()
        }

        // setList gets the response's own list, so the adapter holds that list and not the
        // fragment's initial one.
        if (homeBean.getListClass() != null && homeBean.getListClass().size > 0) {
            adapter?.setList(homeBean.getListClass())
        }

        // A synthetic entry with id "99999", a fixed name and the icon_main_more drawable is
        // appended to the response's category list. With 9 categories it becomes the 10th item,
        // which fills two rows of the five column grid.
        if (homeBean.getCategoryList() != null && homeBean.getCategoryList().size > 0) {
            val bean = RespHomeBean.ListCategoryBean()
            bean.id = "99999"
            bean.name = "更多"
            bean.iconUrl = R.drawable.icon_main_more
            homeBean.getCategoryList().add(homeBean.getCategoryList().size, bean)
            adapterMenu?.setList(homeBean.getCategoryList())
        }
    }

    /**
     * Posts MessageEvent(50, 1, null) each time the fragment resumes while it is the visible page.
     * Other subscribers handle it.
     */
    override fun onResume() {
        super.onResume()
        // userVisibleHint keeps a resumed but not visible page, for example in a pager, from
        // posting the event.
        if (userVisibleHint)
            EventBus.getDefault().post(MessageEvent(50,1,null));
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && userVisibleHint)
            EventBus.getDefault().post(MessageEvent(50,1,null));
    }

    /**
     * Practice, past papers and messages send a logged out user to SMS login instead. Search and
     * the free trial header open without a login check.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.layout_main_search -> {
                MobclickAgent.onEvent(activity, "HomeSearch")
                startActivity(Intent(activity, SearchResultActivity::class.java))
            }
            R.id.ll_moduleConnection -> {
                if (App.instance.userInfo == null) {
                    startActivity(Intent(activity, SmsLoginActivity::class.java))
                } else {
                    MobclickAgent.onEvent(activity, "HomePractice")
                    startActivity(Intent(activity, ModuleConnectionActivity::class.java))
                }
            }
            R.id.ll_pastexam_paper -> {
                if (App.instance.userInfo == null) {
                    startActivity(Intent(activity, SmsLoginActivity::class.java))
                } else {
                    MobclickAgent.onEvent(activity, "HomeTrueQuestion")
                    startActivity(Intent(activity, PastexamPaperActivity::class.java))
                }
            }
            R.id.fl_message ->
                if (App.instance.userInfo == null) {
                    startActivity(Intent(activity, SmsLoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, MessageActivity::class.java))
                }
            // Opens the course list screen with a title, an IndexNavId of "1" and a moreType of
            // "0" in the extras bundle.
            R.id.rl_free_item -> {
                val intent = Intent(context, TeacherCertificationActivity::class.java)
                val bundle = Bundle()
                bundle.putString("nameTitle", "免费试看")
                bundle.putString("IndexNavId", "1")
                bundle.putString("moreType", "0")
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Used when no lesson reminder applies. For a logged in user it fetches the first order page
     * with these filter values and, if any order comes back, opens the sign dialog for the first
     * one.
     */
    fun getOrderList() {
        if (App.instance.userInfo == null) return
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["currPage"] = "1"
        map["pageSize"] = "10"
        map["state"] = "2"
        map["signing"] = "1"
        map["orderModel"] = "0"
        // Unlike the other requests, this map is passed directly and not wrapped by
        // HttpUtils.getBody.
        HttpUtils.getApiManager().listOrderByUserId(map).enqueue(object : Callback<RespOrderBean?> {
            override fun onResponse(call: Call<RespOrderBean?>?, response: Response<RespOrderBean?>?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                val respBean = response?.body()
                if (respBean != null) {
                    if (respBean.code == 1) {
                        Logger.e("${respBean.list}")
                        if (respBean.list != null && !respBean.list.isEmpty()) {
                            startActivity(Intent(activity, SignDialogActivity::class.java).putExtra("orderId", respBean.list[0].id.toString()).putExtra("classId", if (respBean.list[0].relationObj != null) respBean.list[0].relationObj.id.toString() else "0").putExtra("price", respBean.list[0].payAmt.toDouble().toString()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespOrderBean?>?, t: Throwable?) {}
        })
    }

    /**
     * Fetches today's lessons and writes a CourseRemindRecord (today's day string, a hasRemind
     * flag, the response as JSON) to the "courseRemind" key. onLoginSuccessEvent reads that record
     * back. A type of 1 also opens the reminder screen and stores hasRemind as true; any other
     * type only shows the list and stores false.
     */
    fun getCourseRemind(type: Int) {
        if (App.instance.userInfo == null) return
        val userBean = App.instance.userInfo
        val map: MutableMap<String, String?> = HashMap()
        map["token"] = userBean!!.token
        HttpUtils.getApiManager().getClassCourseLesVo(map).enqueue(object : Callback<CourseRemindBean?> {
            override fun onResponse(call: Call<CourseRemindBean?>?, response: Response<CourseRemindBean?>?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                val resp = response?.body()

                // This response's code is compared as the string "1", and num must be positive.
                // Anything else, a null body included, takes the else branch.
                if (resp != null && resp.code == "1" && resp.num > 0) {
                    // Filled in place because courseAdapter was built over this same list.
                    courseList.clear()
                    courseList.addAll(resp.list!!)
                    courseAdapter!!.refresh(courseList)
                    courseRv.visibility = View.VISIBLE
                    todayRl.visibility = View.VISIBLE
                    // The response object itself is put into the Intent as Parcelable, which
                    // requires CourseRemindBean to implement it.
                    if (type == 1) {
                        val bean = CourseRemindRecord()
                        bean.time = ToolUtils.getTodayDateTimeForDay()
                        bean.hasRemind = true
                        bean.data = Gson().toJson(resp).toString()
                        SPUtils.setStringPreferences(activity!!, "jswApp", "courseRemind", Gson().toJson(bean).toString())
                        startActivity(
                                Intent(activity, CourseRemindActivity::class.java).putExtra(
                                        "data", resp as Parcelable
                                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        )
                    } else {
                        val bean = CourseRemindRecord()
                        bean.time = ToolUtils.getTodayDateTimeForDay()
                        bean.hasRemind = false
                        bean.data = Gson().toJson(resp).toString()
                        SPUtils.setStringPreferences(activity!!, "jswApp", "courseRemind", Gson().toJson(bean).toString())
                    }
                } else {
                    courseRv.visibility = View.GONE
                    todayRl.visibility = View.GONE
                    SPUtils.setStringPreferences(activity!!, "jswApp", "courseRemind", "")
                    getOrderList()
                }
            }

            override fun onFailure(call: Call<CourseRemindBean?>?, t: Throwable?) {}
        })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Records the user against a lesson period with type "2". On any server reply, whatever its
     * content, it posts MyCourseRefreshEvent so that course lists elsewhere reload. A failure is
     * ignored.
     */
    internal fun insertCorsLesperiodUser(corsLesperiodId: String) {
        val map: MutableMap<String, String?> = LinkedHashMap()
        map["corsLesperiodId"] = corsLesperiodId
        map["type"] = "2"
        HttpUtils.getApiManager().insertCorsLesperiodUser(HttpUtils.getBody(map)).enqueue(object : Callback<RespStateBean?> {
            override fun onResponse(call: Call<RespStateBean?>?, response: Response<RespStateBean?>?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }

                EventBus.getDefault().post(MyCourseRefreshEvent())
            }

            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {}
        })
    }

    /**
     * Stores Gensee join parameters globally in ConfigApp. GenseeVodActivity is started right
     * after this call, so the parameters must be set first.
     */
    internal fun initGensee(bean: CourseRemindBean.ListBean.CourseLesperiodBean) {
        val param = InitParam()
        // The domain is only set when a join URL exists. Otherwise the InitParam default stays.
        if (bean.getStudentJoinUrl() != null) param.domain = ToolUtils.getDomain(bean.getStudentJoinUrl())
        param.liveId = bean.getRoomId()
        param.loginAccount = ""
        param.loginPwd = ""
        param.nickName = App.instance.userInfo?.user?.name
        param.joinPwd = bean.getStudentToken()
        // A join URL containing "webcast" selects WEBCAST and any other (or null) URL TRAINING.
        param.serviceType = if (bean.getStudentJoinUrl()?.contains("webcast") == true) ServiceType.WEBCAST else ServiceType.TRAINING
        // The Gensee user id is the app user id plus 1000000000, so user 42 becomes 1000000042. It
        // asserts a logged in user, so a null user throws here.
        param.userId = 1000000000L + App.instance.userInfo?.user?.id!!
        ConfigApp.getIns().setInitParam(param)
    }

    /**
     * Parses the CC join URL and, if no CC session is already playing, logs in and then joins the
     * room. The wait dialog opens when parsing starts and closes on every end path. The casts
     * require the host to be MainActivity.
     */
    internal fun goToCcStudent(bean: CourseRemindBean.ListBean.CourseLesperiodBean, type: Int) {
        ParseMsgUtil.parseUrl(activity, bean.getStudentJoinUrl(), object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                (activity as MainActivity).showCustomWaitDialog()
            }

            override fun onSuccess() {
                // When Constant.isPlaying is already true, only the dialog is dismissed and no
                // second login starts.
                if (!Constant.isPlaying) login(bean.getRoomId(), bean.getUserId(), 1, type, bean.getId().toInt()) else (activity as MainActivity).dismissCustomWaitDialog()
            }

            override fun onFailure(err: String?) {
                Log.e("TAG", "Player==>$err")
                (activity as MainActivity).dismissCustomWaitDialog()
            }

        })
    }

    /**
     * The login uses the current user's name and token and Constant.mAreaCode. Success continues
     * to join, and failure clears the playing flag and closes the dialog.
     */
    private fun login(mRoomId: String, mUserId: String, mRole: Int, type: Int, courseId: Int) {
        CCInteractSession.getInstance().login(mRoomId, mUserId, mRole, App.instance.userInfo!!.user.name, App.instance.userInfo!!.token, Constant.mAreaCode, object : CCInteractSession.OnLoginStatusListener {
            override fun onSuccess() {
                join(type, courseId)
            }

            override fun onFailed(err: String?) {
                Log.e("TAG", "Player==>$err")
                (activity as MainActivity).dismissCustomWaitDialog()
                Constant.isPlaying = false
            }
        })
    }

    /**
     * isPlaying is set before the room join finishes, so a goToCcStudent call arriving during the
     * join is refused. It is reset only if the join fails.
     */
    private fun join(type: Int, courseId: Int) {
        Constant.isPlaying = true
        CCInteractSession.getInstance().setOnWarmVideoListener { }
        CCInteractSession.getInstance().joinRoom(object : CCInteractSession.AtlasCallBack<CCInteractBean> {
            override fun onSuccess(interactBean: CCInteractBean?) {
                Log.i("TAG", "Player==>join $type $courseId")
                (activity as MainActivity).dismissCustomWaitDialog()
            }

            override fun onFailure(err: String?) {
                Log.e("TAG", "Player==>$err")
                (activity as MainActivity).dismissCustomWaitDialog()
                Constant.isPlaying = false
            }
        })
    }

    /**
     * Configures a DWLive viewer login with the lesson's room and user id and the app user's name
     * and token, then starts it. Both listener outcomes are only logged, and type appears only in
     * the success log line.
     */
    fun doCcLiveLogin(bean: CourseRemindBean.ListBean.CourseLesperiodBean, type: Int) {
        val loginInfo = LoginInfo()
        loginInfo.roomId = bean.getRoomId()
        loginInfo.userId = bean.getUserId()
        loginInfo.viewerName = App.instance.userInfo!!.user.name
        loginInfo.viewerToken = App.instance.userInfo!!.token
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo?, viewer: Viewer?, roomInfo: RoomInfo?, publishInfo: PublishInfo?) {
                Log.i("TAG", "Player==>login ${bean.getRoomId()} $type")
            }

            override fun onException(e: DWLiveException?) {
                Log.e("TAG", "Player==>" + e?.message)
            }
        }, loginInfo)
        // The login parameters must be set before startLogin, because this call uses them.
        DWLive.getInstance().startLogin()
    }

    /**
     * Unregisters before the superclass runs, matching the register in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Because it is sticky, this also runs when a login event was posted before this fragment
     * registered. It sets the JPush alias to the user id and then chooses the lesson reminder
     * behavior on the UI thread by time of day.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Only the alias call is guarded by this null check; the time window logic below runs
        // either way.
        if (App.instance.userInfo != null)
            JPushInterface.setAlias(
                    activity,
                    1, "${App.instance.userInfo!!.user.id}")
        OkHttpUtils.runOnUiThread {
            // The current time is formatted to "HH:mm:ss" and parsed back, which drops the date so
            // that it compares with the parsed window bounds on the same day. In the first window,
            // 17:35:00 to 18:49:59, lessons are only shown and no reminder opens.
            if (ToolUtils.isEffectiveDate(SimpleDateFormat("HH:mm:ss").parse(SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis()))),
                            SimpleDateFormat("HH:mm:ss").parse("17:35:00"),
                            SimpleDateFormat("HH:mm:ss").parse("18:49:59"))) {
                // A missing or empty record falls through to getCourseRemind(0), which fetches the
                // list without opening the reminder.
                val recordJson = SPUtils.getStringPreference(activity!!, "jswApp", "courseRemind", "")
                if (recordJson != null && recordJson.length > 0) {
                    val bean = Gson().fromJson(recordJson, CourseRemindRecord::class.java)
                    val resp = Gson().fromJson(bean.data, CourseRemindBean::class.java)
                    // The cached list is reused only if it was stored on the same day as
                    // getTodayDateTimeForDay returns now. A record from an earlier day triggers a
                    // new fetch.
                    if (bean.time == ToolUtils.getTodayDateTimeForDay()) {
                        courseList.clear()
                        courseList.addAll(resp?.list!!)
                        courseAdapter!!.refresh(courseList)
                        courseRv.visibility = View.VISIBLE
                        todayRl.visibility = View.VISIBLE
                    } else {
                        getCourseRemind(0)
                    }
                }else{
                    getCourseRemind(0)
                }
            }else if(ToolUtils.isEffectiveDate(SimpleDateFormat("HH:mm:ss").parse(SimpleDateFormat("HH:mm:ss").format(Date(System.currentTimeMillis()))),
                            SimpleDateFormat("HH:mm:ss").parse("18:50:00"),
                            SimpleDateFormat("HH:mm:ss").parse("20:30:00"))){
                // The second window, 18:50:00 to 20:30:00, opens the reminder screen at most once
                // per day, using hasRemind from the stored record.
                var recordJson = SPUtils.getStringPreference(activity!!, "jswApp", "courseRemind", "")
                if (recordJson != null && recordJson.length > 0) {
                    val bean = Gson().fromJson(recordJson, CourseRemindRecord::class.java)
                    // For today's record, the cached lessons are shown without a request. If
                    // hasRemind is still false, the record is rewritten with true and the reminder
                    // opens, so a later login event in the same window only shows the list.
                    if (bean.time == ToolUtils.getTodayDateTimeForDay()) {
                        recordJson=bean.data
                        // A record for today with empty data fetches again with type 1, which
                        // stores a new record and opens the reminder.
                        if (recordJson.length > 0) {
                            val resp = Gson().fromJson(bean.data, CourseRemindBean::class.java)
                            courseList.clear()
                            courseList.addAll(resp?.list!!)
                            courseAdapter!!.refresh(courseList)
                            courseRv.visibility = View.VISIBLE
                            todayRl.visibility = View.VISIBLE
                            if (!bean.hasRemind) {
                                val bean = CourseRemindRecord()
                                bean.time = ToolUtils.getTodayDateTimeForDay()
                                bean.hasRemind = true
                                bean.data = Gson().toJson(resp).toString()
                                SPUtils.setStringPreferences(activity!!, "jswApp", "courseRemind", Gson().toJson(bean).toString())
                                startActivity(
                                        Intent(activity, CourseRemindActivity::class.java).putExtra(
                                                "data", resp as Parcelable
                                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                )
                            }
                        }else{
                            // Every path with no usable record for today in this window fetches
                            // with type 1, so the reminder opens when lessons exist.
                            getCourseRemind(1)
                        }
                    } else {
                        getCourseRemind(1)
                    }
                } else {
                    getCourseRemind(1)
                }
            }else {
                // Outside both windows, no lessons are fetched; only the pending order check runs.
                getOrderList()
            }
        }
    }
}
