/*
 * Shows a paged, pull-to-refresh list of the lessons in one class and opens the matching player or
 * homework screen when a row or its status label is tapped. The class comes from a sticky
 * MyCourseIdEvent that fills classId. getData requests a page, and success either replaces or
 * extends the shared list that both the adapter and onItemClick read by position. Row taps first
 * record the view. Replay rows (type "20" or "21") then log in through DWLiveReplay, and other
 * rows configure a Gensee InitParam and start PlayerActivity. Every wait dialog call casts the
 * host to CourseDetailsActivity, so the fragment has to live inside that activity.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.orhanobut.logger.Logger
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDetailsActivity
import com.jaltarel.ydwapp.activitys.ModuleDetailsActivity
import com.jaltarel.ydwapp.activitys.ProfessionalEthicsActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.event.ModuleConnectionDetailsRefreshEvent
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import java.net.ConnectException
import java.text.SimpleDateFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment acts as the adapter's item-click listener, so row taps arrive in onItemClick with
 * the row position.
 */
class LiveLessonThreeFragment : BaseFragment(), // 直播课
    AdapterView.OnItemClickListener {
    /**
     * Created in initView over the same list instance that success fills; it stays null until
     * then, which the safe calls in success allow for.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    /**
     * This is the 1-based page number sent to the server. A refresh resets it to 1 and a load-more
     * increments it before the request. A failed load-more decrements it, so a retry asks for the
     * same page.
     */
    private var currpage = 1
    /**
     * Stays empty until a MyCourseIdEvent arrives, and initData skips loading while it is empty.
     */
    var classId = ""
    /**
     * Row positions in onItemClick index this list directly, so it has to hold exactly what the
     * adapter shows.
     */
    private val list: MutableList<RespCourseTaskBean.RowsBean> = ArrayList()


    /**
     * Registering here also delivers any stored sticky MyCourseIdEvent, which sets classId;
     * onDestroy undoes the registration.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_liveLesson)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Passing this as the listener routes row taps to onItemClick.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(
            list,
            R.layout.item_live_lesson_three,
            this
        ) {
            @SuppressLint("SetTextI18n", "SimpleDateFormat")
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespCourseTaskBean.RowsBean?,
                position: Int
            ) {
                holder?.text(R.id.tv_name, model?.title ?: "")
                // Both values are first parsed with only the date pattern; DateFormat.parse reads
                // from the start and ignores any trailing time, so l and r are the bare days.
                if (model?.startTime != null && model?.invalidDate != null) {
                    val l: String =
                        SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model?.startTime))
                    val r: String =
                        SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model?.invalidDate))
                    // On the same day the end is shortened to its time, for example a start of "…
                    // 09:00:00" and an end of "… 11:30:00" on one day give "<start>~11:30:00".
                    // Across days both full strings are joined with "~".
                    if (l == r) {
                        holder?.text(
                            R.id.tv_time,
                            model?.startTime.toString() + "~" + SimpleDateFormat("HH:mm:ss").format(
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.invalidDate)
                            )
                        )
                    } else {
                        holder?.text(R.id.tv_time, model?.startTime.toString() + "~" + model?.invalidDate)
                    }
                } else {
                    holder?.text(R.id.tv_time, model?.startTime.toString() + "~" + model?.invalidDate)
                }
                // Maps the homework status to its label: null and "0" clear it, "1", "4" and "5"
                // show the homework label, "2" shows the under-review text and "3" shows the
                // reviewed-homework label.
                when (model?.userPaperStatus) {
                    null -> {
                        holder?.text(R.id.tv_question, "")
                    }
                    "0" -> {
                        holder?.text(R.id.tv_question, "")
                    }
                    "1" -> {
                        holder?.text(R.id.tv_question, "课后作业")
                    }
                    "2" -> {
                        holder?.text(R.id.tv_question, "老师批注中")
                    }
                    "3" -> {
                        holder?.text(R.id.tv_question, "课后作业批注")
                    }
                    "4" -> {
                        holder?.text(R.id.tv_question, "课后作业")
                    }
                    "5" -> {
                        holder?.text(R.id.tv_question, "课后作业")
                    }
                    else -> {

                    }
                }
                // A new listener replaces the old one on each bind, so a recycled holder always
                // acts on the model it currently shows.
                val questionView: View? = holder?.findViewById(R.id.tv_question)
                questionView?.setOnClickListener {
                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Status "1" opens ModuleDetailsActivity with optStatus "4", "3" opens it with
                    // optStatus "3" and a title, and "4" opens it with optStatus "1". Status "5"
                    // opens ProfessionalEthicsActivity, "2" only shows a toast, and "0" or other
                    // values do nothing.
                    when (model?.userPaperStatus) {
                        "0" -> {

                        }
                        "1" -> {
                            startActivity(
                                Intent(
                                    activity,
                                    ModuleDetailsActivity::class.java
                                ).putExtra("lesperiodId", model?.id.toString())
                                    .putExtra("optStatus", "4").putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                        "2" -> {
                            ToastUtil.showShort(
                                activity,
                                "老师正在批注中，请耐心等待～"
                            )
                        }
                        "3" -> {
                            startActivity(
                                Intent(
                                    activity,
                                    ModuleDetailsActivity::class.java
                                )
                                    .putExtra("lesperiodId", model?.id.toString())
                                    .putExtra("title", "课后作业")
                                    .putExtra("optStatus", "3")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                        "4" -> {
                            startActivity(
                                Intent(
                                    activity,
                                    ModuleDetailsActivity::class.java
                                )
                                    .putExtra("lesperiodId", model?.id.toString())
                                    .putExtra("optStatus", "1")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                        "5" -> {
                            startActivity(
                                Intent(
                                    activity,
                                    ProfessionalEthicsActivity::class.java
                                )
                                    .putExtra("lesperiodId", model?.id.toString())
                                    .putExtra("optStatus", "1")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        val multipleStatusView = requireView().findViewById<MultipleStatusView>(R.id.loadingLayout)
        // Content is shown right away; success and onFailure switch the status view to empty or
        // no-network later.
        multipleStatusView.showContent()
    }


    override fun initImmersionBar() {
    }

    /**
     * Both gestures go through getData, which decides from the state whether to reset or advance
     * currpage.
     */
    override fun initListener() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * Without a classId nothing is requested; a later refresh gesture or a
     * ModuleConnectionDetailsRefreshEvent loads the data then.
     */
    override fun initData() {
        if (classId.isNotEmpty()) {
            getData(RefreshState.REFRESH)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_live_lesson
    }

    override fun onClick(view: View) {
    }

    /**
     * p2 is the row position in list. The view is recorded before either branch, so it is counted
     * even when the replay login is skipped.
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        insertCorsLesperiodUser(list[p2].id.toString())
        // Types "20" and "21" use the replay SDK. Constant.isPlaying is true while a login is
        // running or after a successful one, and then the tap only closes the dialog again.
        if (list[p2].type == "20" || list[p2].type == "21") {
            (activity as CourseDetailsActivity).showCustomWaitDialog()
            if (!Constant.isPlaying) {
                doLiveLogin(list[p2])
            } else {
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }
        } else {
            // Every other type goes to the Gensee player, which receives its settings through
            // ConfigApp instead of intent extras.
            val param = InitParam()
            if (list[p2].videoUrl != null)
                // The domain is only set when a video URL exists; otherwise the InitParam default
                // stays.
                param.domain = ToolUtils.getDomain(list[p2].videoUrl)
            param.liveId = list[p2].replyId //这里以直播ID传入
            param.loginAccount = ""
            param.loginPwd = ""
            param.nickName = App.instance.userInfo?.user?.name
            param.joinPwd = list[p2].replyToken
            val videoUrl: String = list[p2].videoUrl ?: ""
            // A URL containing "webcast" selects the WEBCAST service; any other URL, including an
            // empty one, selects TRAINING.
            if (videoUrl.contains("webcast")) {
                param.serviceType = ServiceType.WEBCAST
            } else {
                param.serviceType = ServiceType.TRAINING
            }
            // The user id is offset by 1000000000, so id 42 becomes 1000000042. A missing userInfo
            // or user id makes the !! throw.
            param.userId = 1000000000 + App.instance.userInfo?.user?.id!!.toLong()

            // The parameters must be stored before PlayerActivity starts.
            ConfigApp.getIns().initParam = param

            startActivity(
                Intent(activity, PlayerActivity::class.java).putExtra(
                    "title",
                    list[p2].title
                ).putExtra("courseId", list[p2].id).putExtra("playType", 1)
            )
        }
    }

    /***
     * 获取数据
     * */
    fun getData(state: RefreshState) {

        (activity as CourseDetailsActivity).showCustomWaitDialog()
        // After a refresh and two load-mores, currpage is 3.
        if (state == RefreshState.REFRESH) {
            currpage = 1
        } else {
            currpage++
        }
        // Each request asks for 20 rows of lesson type "5" for the current class and page.
        val param: MutableMap<String, String> = mutableMapOf(
            "page" to currpage.toString(),
            "classId" to classId,
            "type" to "5",
            "rows" to "20"
        )

        // enqueue runs the call asynchronously, and Retrofit on Android delivers both callbacks on
        // the main thread.
        HttpUtils.getApiManager().listCorsLesperiodByClassId(param).enqueue(object :
                Callback<RespCourseTaskBean> {
                override fun onResponse(
                    call: Call<RespCourseTaskBean>?,
                    response: Response<RespCourseTaskBean>?
                ) {
                    // The fragment may already be detached or its activity finishing when the
                    // reply arrives, so view work is skipped then.
                    if (activity == null) return
                    if (activity!!.isFinishing) return
                    val respCourseTaskBean = response?.body()
                    // Only a body with code 1 counts as success; a missing body or any other code
                    // takes the failure path.
                    if (respCourseTaskBean != null && respCourseTaskBean.code == 1) {
                        // 渲染数据
                        val data = respCourseTaskBean.rows
                        success(state, data)
                    } else {
                        ToastUtil.showShort(activity, "获取失败")
                        if (state == RefreshState.REFRESH) { // 刷新
                            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
                            ) requireView().findViewById<SmartRefreshLayout>(
                                R.id.refreshLayout
                            ).finishRefresh(true)
                        } else { // 加载
                            // Rolls back the increment from getData so the next load-more requests
                            // the same page again.
                            currpage--
                            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
                            ) requireView().findViewById<SmartRefreshLayout>(
                                R.id.refreshLayout
                            ).finishLoadMore(true)
                        }
                    }

                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                }

                // Network errors end the refresh or load-more spinner the same way as a bad
                // response, but they show no toast.
                override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                    if (activity == null) return
                    if (activity!!.isFinishing) return
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                    if (state == RefreshState.REFRESH) { // 刷新
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
                        ) requireView().findViewById<SmartRefreshLayout>(
                            R.id.refreshLayout
                        ).finishRefresh(true)
                    } else { // 加载
                        // Same rollback as in onResponse, so the retry below reloads the page that
                        // failed.
                        currpage--
                        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null
                        ) requireView().findViewById<SmartRefreshLayout>(
                            R.id.refreshLayout
                        ).finishLoadMore(true)
                    }
                    // Only a ConnectException switches to the no-network view; its retry repeats
                    // the same state, which works because currpage was already rolled back.
                    if (t is ConnectException) {
                        //连接异常
                        val multipleStatusView =
                            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout)
                        multipleStatusView.showNoNetwork(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                if (state == RefreshState.REFRESH) { // 刷新
                                    getData(RefreshState.REFRESH)
                                } else { // 加载
                                    getData(RefreshState.LOADMORE)
                                }
                            }
                        })
                    }
                }
            })
    }

    /**
     * Called only for a successful response. A refresh replaces the whole list, and a load-more
     * appends the new page.
     */
    fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (state == RefreshState.REFRESH) { // 刷新
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)

            // Clearing before adding means an empty first page leaves no stale rows, and the empty
            // view is shown.
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                val multipleStatusView = requireView().findViewById<MultipleStatusView>(
                    R.id.loadingLayout
                )
                multipleStatusView.showContent()
            } else {
                val multipleStatusView =
                    requireView().findViewById<MultipleStatusView>(R.id.loadingLayout)
                multipleStatusView.showEmpty()
            }
            // The adapter is handed the same list instance that was just rebuilt.
            adapter?.refresh(list)
        } else { // 加载
            // A load-more always restores the content view, even after an earlier no-network
            // screen.
            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            if (data.isNotEmpty()) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                // list grows together with the adapter so the positions read in onItemClick keep
                // matching the rows on screen.
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                // An empty page marks the end of the data, and the layout stops offering
                // load-more.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    .finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    /**
     * 记录课程视频阅读记录
     * */
    @SuppressLint("CheckResult")
    private fun insertCorsLesperiodUser(corsLesperiodId: String) {
        // The request body carries the lesson id and type "2", and HttpUtils.getBody builds it
        // from this map.
        val param: MutableMap<String?, Any?> = mutableMapOf()
        param["corsLesperiodId"] = corsLesperiodId
        param["type"] = "2"
        HttpUtils.getApiManager().insertCorsLesperiodUser(HttpUtils.getBody(param))
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    if (activity == null) return
                    if (activity!!.isFinishing) return
                    // MyCourseRefreshEvent is posted on any HTTP response without checking the
                    // body; failures are silently ignored.
                    EventBus.getDefault().post(MyCourseRefreshEvent())
                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                }
            })
    }

    /***
     * 云端回放登录
     * */
    private fun doLiveLogin(bean: RespCourseTaskBean.RowsBean) {
        // Set before the login starts, so a second tap during an ongoing login only closes the
        // wait dialog. Only onException or a gone activity below clears it again; a successful
        // login leaves it set.
        Constant.isPlaying = true
        // The replay room, live and record ids all come from the tapped row.
        val info = ReplayLoginInfo()
        info.userId = bean.userId
        info.roomId = bean.roomId
        info.liveId = bean.replyId
        info.recordId = bean.recordId
        info.viewerName = App.instance.userInfo!!.user.name
        // For type "20" the row's own userId also serves as the viewer token, and for "21" the
        // logged-in user's token is used. Both branches require userInfo to be non-null.
        if (bean.type == "20") {
            info.viewerToken = bean.userId
        } else {
            info.viewerToken = App.instance.userInfo!!.token
        }
        // The listener has to be registered with the login info before startLogin is called below.
        DWLiveReplay.getInstance().setLoginParams(object : DWLiveReplayLoginListener {
            override fun onLogin(templateInfo: TemplateInfo) {
                // The login callback may not run on the main thread, so dialog and activity work
                // is moved onto the UI thread.
                OkHttpUtils.runOnUiThread {
                    // If the fragment has lost its activity, isPlaying is cleared so a later tap
                    // can log in again.
                    if (activity == null) { Constant.isPlaying = false; return@runOnUiThread }
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                    startActivity(
                        Intent(
                            activity,
                            ReplayPlayDocActivity::class.java
                        ).putExtra("courseId", bean.id).putExtra("classId", classId)
                            .putExtra("courseLesperiodId", bean.id.toString())
                    )
                }
            }

            // A failed login clears isPlaying and closes the dialog if the host is still a
            // CourseDetailsActivity.
            override fun onException(exception: DWLiveException) {
                exception.printStackTrace()
                OkHttpUtils.runOnUiThread(Runnable {
                    Logger.e(exception.message.toString())
                    (activity as? CourseDetailsActivity)?.dismissCustomWaitDialog()
                    Constant.isPlaying = false
                })
            }
        }, info)
        DWLiveReplay.getInstance().startLogin()
    }

    override fun onDestroy() {
        // Unregisters what initView registered; otherwise EventBus would keep a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Because the event is sticky, the latest class id is received even if it was posted before
     * this fragment registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        classId = event.classId
    }

    /**
     * Reloads page 1 with the current classId whenever this event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onModuleConnectionDetailsRefreshEvent(event: ModuleConnectionDetailsRefreshEvent) {
        getData(RefreshState.REFRESH)
    }
}
