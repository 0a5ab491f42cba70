/*
 * Shows a course's live lessons and recorded lessons in two lists and opens the matching player
 * when a row is tapped. A sticky MyCourseIdEvent sets classId; initData and pull-to-refresh then
 * call getData and getData1, which fill list and list1 through success and success1. Tapping a row
 * picks one of three routes from the row's type: a CCInteractSession room ("20"), a DWLive or
 * DWLiveReplay login ("21", or either code for recorded rows), or InitParam settings stored in
 * ConfigApp. Constant.isPlaying is a global flag that the CC routes set before or during a join
 * and clear on failure, and the click handlers check it to refuse a second join. The startTime
 * field is written by the live-list click handler and read later inside the SDK login callbacks.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sskt.CCInteractSession
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.orhanobut.logger.Logger
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseDetailsActivity
import com.jaltarel.ydwapp.activitys.ModuleDetailsActivity
import com.jaltarel.ydwapp.activitys.ProfessionalEthicsActivity
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.cclive.util.SPUtil
import com.jaltarel.ydwapp.event.MyCourseIdEvent
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_live_lesson.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Expects to be hosted by CourseDetailsActivity, because most paths cast activity to that type to
 * show or hide its wait dialog.
 */
class LiveLessonFragment : BaseFragment() {

    /**
     * Adapter for the live list; it is built over list and shows rows from the type "6" query.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    /**
     * Adapter for the recorded list; it is built over list1 and shows rows from the type "5"
     * query.
     */
    private var adapter1: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    /**
     * Start of the last tapped not-yet-started lesson, set by the live click handler and later
     * sent as the "startTime" extra to WaitPlayingActivity from the CC callbacks.
     */
    var startTime: Date? = null
    /**
     * Page number sent with both list requests, together with rows=100.
     */
    private var currpage = 1
    /**
     * Stays empty until onMyCourseIdEvent sets it, and initData skips loading while it is empty.
     */
    var classId = ""
    /**
     * Backing data for adapter; click handlers index it by adapter position, so it must always
     * hold what the adapter shows.
     */
    private var list: MutableList<RespCourseTaskBean.RowsBean> = mutableListOf()
    private var list1: MutableList<RespCourseTaskBean.RowsBean> = mutableListOf()

    override fun getContentView(): Int {
        return R.layout.fragment_live_lesson
    }

    override fun onClick(view: View) {

    }

    override fun initImmersionBar() {
    }

    /**
     * Builds both RecyclerViews and their adapters, whose click and bind logic live inline here.
     */
    override fun initView() {
        // Because onMyCourseIdEvent is sticky, registering here delivers the last posted
        // MyCourseIdEvent at once, which can set classId before initData reads it.
        EventBus.getDefault().register(this)
        rv_liveLesson.layoutManager = LinearLayoutManager(activity)
        // Classifies the tapped live row with ToolUtils.TimeCompareTo. Result 1 against the end
        // time passed through addTime means live now. Result 0 against the raw end time means not
        // started. Result 2 against the addTime end means ended. Any other case shows the
        // early-entry toast.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_live_lesson, AdapterView.OnItemClickListener { parent, view, position, id ->
            if (ToolUtils.TimeCompareTo(list[position].startTime, ToolUtils.addTime(list[position].invalidDate)) == 1) {//直播中
                //调上课接口
                insertCorsLesperiodUser(list[position].id.toString())
                //20 ccstudent
                //21 cchttp
                //其他正常
                if (list[position].type == "20") {
                    // The second argument 0 means "live now", so the CC join ends in
                    // StudentActivity and not in the waiting screen.
                    goToCcStudent(list[position], 0)
                } else if (list[position].type == "21") {
                    doCcLiveLogin(list[position], 0)
                } else {
                    // Gensee-style rows first store InitParam in ConfigApp, and the player
                    // activity then reads it from there.
                    initGensee(list[position])
                    startActivity(
                        Intent(activity, PlayerOnLineActivityEx::class.java).putExtra("title", list[position].title).putExtra("courseId", list[position].id)
                    )
                }

            } else if (ToolUtils.TimeCompareTo(list[position].startTime, list[position].invalidDate) == 0) {//未播

                // Formatting the current time and parsing it back drops the milliseconds, so "now"
                // has whole-second precision just like the parsed start time.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = simpleDateFormat.parse(simpleDateFormat.format(Date(System.currentTimeMillis())))
                startTime = simpleDateFormat.parse(list[position].startTime)
                // Entry opens 20 minutes (1,200,000 ms) before the start. For a 10:00:00 start, a
                // tap at 09:45 gives 10:05 >= 10:00 and is let in. A tap at 09:35 gives 09:55 and
                // gets the toast.
                if (date.time + (20 * 60 * 1000) >= startTime!!.time) {//小于20分钟
                    //ccstudent
                    //cchttp
                    //正常
                    if (list[position].type == "20") {
                        // Type 1 means "before start", so after a successful join
                        // WaitPlayingActivity opens with classType "0" and the startTime set just
                        // above.
                        goToCcStudent(list[position], 1)

                    } else if (list[position].type == "21") {
                        doCcLiveLogin(list[position], 1)
                    } else {
                        initGensee(list[position])
                        startActivity(
                            Intent(activity, WaitPlayingActivity::class.java).putExtra("startTime", startTime?.time).putExtra("classType", "2")
                                .putExtra("courseId", list[position].id)
                        )
                    }
                } else {//大于20分钟
                    ToastUtil.showShort(activity, "最多可提前20分钟进入")
                }
            } else if (ToolUtils.TimeCompareTo(list[position].startTime, ToolUtils.addTime(list[position].invalidDate)) == 2) {
                // Reached when the end time from addTime has passed, so the lesson counts as over.
                ToastUtil.showShort(activity, "直播已结束")
            } else {
                ToastUtil.showShort(activity, "最多可提前20分钟进入")
            }

        }) {
            // Fills title, time range and a status label. The status comes from TimeCompareTo on
            // the raw start and end times: 0 is not started, 1 is live, 2 is ended.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_name, "${model?.title ?: ""}")

                if (model?.startTime != null && model?.invalidDate != null) {
                    //如果开始时间和结束时间是同一天，则结束时间只显示时间
                    val formatDateStart = SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model?.startTime))
                    val formatDateInvalid = SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model?.invalidDate))
                    // For the same day, only the end's clock part is shown. A 09:00 start and a
                    // 10:30 end on one day render as "<full start>~10:30:00". On different days
                    // both full strings are shown.
                    if (formatDateStart == formatDateInvalid) {
                        val formatDateInvalidHMS = SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.invalidDate))
                        holder?.text(R.id.tv_time, "${model?.startTime}~${formatDateInvalidHMS}")
                    } else {
                        holder?.text(R.id.tv_time, "${model?.startTime}~${model?.invalidDate}")
                    }
                } else {
                    holder?.text(R.id.tv_time, "${model?.startTime}~${model?.invalidDate}")
                }
                // Any other return value sets no status, so a recycled holder keeps the label from
                // its previous row.
                when (ToolUtils.TimeCompareTo(model?.startTime, model?.invalidDate)) {
                    0 -> {
                        holder?.text(R.id.tv_state, "未开播")
                        holder?.textColorId(R.id.tv_state, R.color.color_666666)
                    }
                    1 -> {
                        holder?.text(R.id.tv_state, "正在直播")
                        holder?.textColorId(R.id.tv_state, R.color.color_FF4E00)
                    }
                    2 -> {
                        holder?.text(R.id.tv_state, "已结束")
                        holder?.textColorId(R.id.tv_state, R.color.color_666666)
                    }
                }
            }
        }
        rv_liveLesson.adapter = adapter
        rv_liveLesson1.layoutManager = LinearLayoutManager(activity)
        // Recorded-lesson list. Every tap first records attendance, then opens either a
        // DWLiveReplay session or the PlayerActivity replay.
        adapter1 = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list1, R.layout.item_live_lesson_three, AdapterView.OnItemClickListener { parent, view, position, id ->
            insertCorsLesperiodUser(list1[position].id.toString())
            // Type codes "20" and "21" both go through the CC replay login. The wait dialog is
            // shown first, and dismissed at once if Constant.isPlaying says a session is already
            // in progress.
            if (list1[position].type == "20" || list1[position].type == "21") {//CC回放
                (activity as CourseDetailsActivity).showCustomWaitDialog()
                if (!Constant.isPlaying) {
                    doLiveLogin(list1[position])
                } else {
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                }
            } else {//回放、点播
                // The replay uses the recording's videoUrl, replyId and replyToken, where the live
                // route in initGensee uses studentJoinUrl, roomId and studentToken.
                val initParam = InitParam()
                if (list1[position].videoUrl != null) {
                    initParam.domain = ToolUtils.getDomain(list1[position].videoUrl)
                }
                initParam.liveId = list1[position].replyId
                initParam.loginAccount = ""
                initParam.loginPwd = ""
                initParam.nickName = App.instance.userInfo?.user?.name
                initParam.joinPwd = list1[position].replyToken
                // A URL containing "webcast" selects WEBCAST. Everything else, including a null
                // URL, falls back to TRAINING.
                if (list1[position].videoUrl?.contains("webcast") == true) {
                    initParam.serviceType = ServiceType.WEBCAST
                } else {
                    initParam.serviceType = ServiceType.TRAINING
                }
                // The player user id is the account id plus 1000000000: id 42 becomes 1000000042.
                // The !! throws if no user is logged in.
                val userId: Long = 1000000000L + (App.instance.userInfo?.user?.id!!)
                initParam.userId = userId
                val config = ConfigApp.getIns()
                config.setInitParam(initParam)
                // playType 1 is passed to PlayerActivity only on this recorded path.
                startActivity(
                    Intent(activity, PlayerActivity::class.java).putExtra("title", list1[position].title).putExtra("courseId", list1[position].id)
                        .putExtra("playType", 1)
                )
            }
        }) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_name, "${model?.title ?: ""}")

                if (model?.startTime != null && model?.invalidDate != null) {
                    //如果开始时间和结束时间是同一天，则结束时间只显示时间
                    val formatDateStart = SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model?.startTime))
                    val formatDateInvalid = SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model?.invalidDate))
                    if (formatDateStart == formatDateInvalid) {
                        val formatDateInvalidHMS = SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.invalidDate))
                        holder?.text(R.id.tv_time, "${model?.startTime}~${formatDateInvalidHMS}")
                    } else {
                        holder?.text(R.id.tv_time, "${model?.startTime}~${model?.invalidDate}")
                    }
                } else {
                    holder?.text(R.id.tv_time, "${model?.startTime}~${model?.invalidDate}")
                }
                // Sets the homework label from userPaperStatus. Codes "1", "4" and "5" share one
                // label but lead to different screens in the click listener below. Unknown codes
                // leave the label unchanged.
                if (model?.userPaperStatus != null) {
                    when (model?.userPaperStatus) {
                        "0" -> {//无作业
                            holder?.text(R.id.tv_question, "")
                        }
                        "1" -> {//待完成
                            holder?.text(R.id.tv_question, "课后作业")
                        }
                        "2" -> {//待老师批注
                            holder?.text(R.id.tv_question, "老师批注中")
                        }
                        "3" -> {//已结束
                            holder?.text(R.id.tv_question, "课后作业批注")
                        }
                        "4" -> {//去做题
                            holder?.text(R.id.tv_question, "课后作业")
                        }
                        "5" -> {//去做题
                            holder?.text(R.id.tv_question, "课后作业")
                        }
                    }
                } else {
                    holder?.text(R.id.tv_question, "")
                }
                // The listener is set again on every bind, because holders are recycled and the
                // closure must capture the current row's model.
                holder?.findViewById<View>(R.id.tv_question)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Drops a second tap that follows the first too quickly, so one tap opens
                        // only one screen.
                        if (ButtonUtils.isFastDoubleClick()) {
                            return
                        }
                        if (model?.userPaperStatus != null) {
                            // Status "1" opens ModuleDetailsActivity with optStatus "4". Status
                            // "3" opens it with optStatus "3" and a title. Status "4" opens it
                            // with optStatus "1". Status "5" opens ProfessionalEthicsActivity.
                            // Status "2" only shows a toast, and "0" does nothing.
                            if (model?.userPaperStatus == "1") {
                                startActivity(
                                    Intent(activity, ModuleDetailsActivity::class.java).putExtra("lesperiodId", "${model?.id}").putExtra("optStatus", "4")
                                        .putExtra("fromActivity", "AfterJobActivity")
                                )
                            } else if (model?.userPaperStatus == "2") {
                                ToastUtil.showShort(activity, "老师正在批注中，请耐心等待～")
                            } else if (model?.userPaperStatus == "3") {
                                startActivity(
                                    Intent(activity, ModuleDetailsActivity::class.java).putExtra("lesperiodId", "${model?.id}").putExtra("title", "课后作业")
                                        .putExtra("optStatus", "3").putExtra("fromActivity", "AfterJobActivity")
                                )
                            } else if (model?.userPaperStatus == "4") {
                                startActivity(
                                    Intent(activity, ModuleDetailsActivity::class.java).putExtra("lesperiodId", "${model?.id}").putExtra("optStatus", "1")
                                        .putExtra("fromActivity", "AfterJobActivity")
                                )
                            } else if (model?.userPaperStatus == "5") {//去做HB题
                                startActivity(
                                    Intent(activity, ProfessionalEthicsActivity::class.java).putExtra("lesperiodId", "${model?.id}").putExtra("optStatus", "1")
                                        .putExtra("fromActivity", "AfterJobActivity")
                                )
                            }
                        }
                    }
                })
            }
        }
        rv_liveLesson1.adapter = adapter1
        // Nested scrolling is turned off on both lists so that they scroll together inside the
        // outer refresh layout.
        rv_liveLesson.isNestedScrollingEnabled = false
        rv_liveLesson1.isNestedScrollingEnabled = false
        // Shows content at once; success and success1 later switch loadingLayout to content or
        // empty as the data arrives.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Both requests ask for up to 100 rows in one page, and only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            // Reloads both lists in parallel; each response calls finishRefresh on its own.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData()
                getData1()
            }
        })
    }


    override fun initData() {
        // Nothing is requested until classId has been set by the sticky event.
        if (classId.length > 0) {
            getData()
            getData1()
        }
    }

    fun getData() {
        (activity as CourseDetailsActivity).showCustomWaitDialog()
        // Type "6" selects the rows for the live list; getData1 sends the same query with type
        // "5".
        var map = mutableMapOf("page" to "$currpage", "classId" to classId, "type" to "6", "rows" to "100")
        HttpUtils.getApiManager().listCorsLesperiodByClassId(map).enqueue(object : Callback<RespCourseTaskBean?> {
            override fun onResponse(call: Call<RespCourseTaskBean?>?, response: Response<RespCourseTaskBean?>?) {
                // Returns early if the fragment has lost its activity or it is finishing, because
                // the code below casts activity and touches views.
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                // Only code 1 counts as success. A null body or any other code shows the failure
                // toast and stops the refresh spinner.
                val bean: RespCourseTaskBean? = response?.body()
                if (bean != null && bean.code == 1) {
                    val result = bean.rows
                    success(result)
                } else {
                    ToastUtil.showShort(activity, "获取失败")
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true)
                    }
                }
            }

            override fun onFailure(call: Call<RespCourseTaskBean?>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true)
                }
                // Only a ConnectException switches to the no-network view; its retry button
                // reloads just this list.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            getData()
                        }
                    })
                }
            }
        })
    }

    /**
     * Clears list before refilling it, so the adapter never shows stale rows. Both lists share
     * loadingLayout, so the state on screen is that of whichever response is handled last.
     */
    fun success(data: List<RespCourseTaskBean.RowsBean>) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true)
        }
        list.clear()
        if (data.isNotEmpty()) {
            list.addAll(data)
            loadingLayout.showContent()
        } else {
            loadingLayout.showEmpty()
        }

        adapter?.refresh(list)
    }

    fun success1(data: List<RespCourseTaskBean.RowsBean>) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true)
        }
        list1.clear()
        if (data.isNotEmpty()) {
            // The recorded-list section is hidden entirely when the type "5" query returns no
            // rows.
            layout_huifangke.visibility = View.VISIBLE
            list1.addAll(data)
            loadingLayout.showContent()
        } else {
            layout_huifangke.visibility = View.GONE
            loadingLayout.showEmpty()
        }

        adapter1?.refresh(list1)
    }

    fun getData1() {
        (activity as CourseDetailsActivity).showCustomWaitDialog()
        //回播课获取
        var map = mutableMapOf("page" to "$currpage", "classId" to classId, "type" to "5", "rows" to "100")
        HttpUtils.getApiManager().listCorsLesperiodByClassId(map).enqueue(object : Callback<RespCourseTaskBean?> {
            override fun onResponse(call: Call<RespCourseTaskBean?>?, response: Response<RespCourseTaskBean?>?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                val bean: RespCourseTaskBean? = response?.body()
                // Unlike getData, this callback dismisses the wait dialog after the data has been
                // handled, and on both success and error.
                if (bean != null && bean.code == 1) {
                    val result = bean.rows
                    success1(result)
                } else {
                    ToastUtil.showShort(activity, "获取失败")
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true)
                    }
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }

            override fun onFailure(call: Call<RespCourseTaskBean?>?, t: Throwable?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true)
                }
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            getData1()
                        }
                    })
                }
            }
        })
    }

    //调上课接口
    private fun insertCorsLesperiodUser(corsLesperiodId: String) {
        // Sends the lesson id with type "2" as a request body. A failed call is ignored, so a tap
        // still opens the player.
        var mapV = mutableMapOf("corsLesperiodId" to corsLesperiodId, "type" to "2")
        var body = HttpUtils.getBody(mapV)
        HttpUtils.getApiManager().insertCorsLesperiodUser(body).enqueue(object : Callback<RespStateBean?> {
            override fun onResponse(call: Call<RespStateBean?>?, response: Response<RespStateBean?>?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                // A successful call posts MyCourseRefreshEvent, so other subscribers can reload
                // course progress.
                EventBus.getDefault().post(MyCourseRefreshEvent())
            }

            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
            }
        })
    }

    //回播课
    private fun doLiveLogin(bean: RespCourseTaskBean.RowsBean) {
        // Set before the login starts, so a second tap while it runs is turned away by the
        // Constant.isPlaying check in the replay click handler. Only onException or a gone
        // activity clears it here.
        Constant.isPlaying = true
        // Replay login parameters come from the row, while the viewer name comes from the
        // logged-in user; the !! throws if no user is logged in.
        val info = ReplayLoginInfo()
        info.userId = bean.userId
        info.roomId = bean.roomId
        info.liveId = bean.replyId
        info.recordId = bean.recordId

        info.viewerName = App.instance.userInfo!!.user!!.name//学生
        // For type "20" rows the row's userId doubles as the viewer token; other rows use the app
        // login token.
        if (bean.type == "20") {
            info.viewerToken = bean.userId
        } else {
            info.viewerToken = App.instance.userInfo!!.token//学生

        }
        // SDK callbacks run on the UI thread through OkHttpUtils.runOnUiThread. On success
        // ReplayPlayDocActivity opens with the course and class ids.
        DWLiveReplay.getInstance().setLoginParams(object : DWLiveReplayLoginListener {

            override fun onLogin(templateInfo: TemplateInfo) {
                OkHttpUtils.runOnUiThread(Runnable {
                    if (activity == null) { Constant.isPlaying = false; return@Runnable }
                    (activity as? CourseDetailsActivity)?.dismissCustomWaitDialog()
                    val intent = Intent(activity, ReplayPlayDocActivity::class.java)
                    startActivity(Intent(intent).putExtra("courseId", bean.id).putExtra("classId", classId).putExtra("courseLesperiodId", "${bean.id}"))
                })
            }

            override fun onException(e: DWLiveException) {
                e.printStackTrace()
                OkHttpUtils.runOnUiThread(Runnable {
                    Logger.e(e.message.toString())
                    (activity as? CourseDetailsActivity)?.dismissCustomWaitDialog()
                    Constant.isPlaying = false
                })
            }
        }, info)
        DWLiveReplay.getInstance().startLogin()
    }

    /**
     * Stores live-session parameters in the shared ConfigApp instance; the caller must run it
     * before starting PlayerOnLineActivityEx or WaitPlayingActivity, which read them.
     */
    private fun initGensee(bean: RespCourseTaskBean.RowsBean) {
        val initParam = InitParam()
        if (bean.studentJoinUrl !== null) {
            initParam.domain = ToolUtils.getDomain(bean.studentJoinUrl)
        }
        initParam.liveId = bean.roomId
        initParam.loginAccount = ""
        initParam.loginPwd = ""
        initParam.nickName = App.instance.userInfo?.user?.name
        initParam.joinPwd = bean.studentToken
        if (bean.studentJoinUrl?.contains("webcast") == true) {
            initParam.serviceType = ServiceType.WEBCAST
        } else {
            initParam.serviceType = ServiceType.TRAINING
        }
        val userId: Long = 1000000000L + (App.instance.userInfo?.user?.id!!)
        initParam.userId = userId
        val config = ConfigApp.getIns()
        config.setInitParam(initParam)
    }

    /**
     * First of three chained async steps: parse the join URL, then log in to the
     * CCInteractSession, then join the room. type is passed along so that join picks the
     * destination.
     */
    private fun goToCcStudent(bean: RespCourseTaskBean.RowsBean, type: Int) {
        ParseMsgUtil.parseUrl(activity, bean.studentJoinUrl, object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                (activity as CourseDetailsActivity).showCustomWaitDialog()

            }

            override fun onSuccess() {
                // If a session is already marked as playing, no login is started and the wait
                // dialog is closed.
                if (!Constant.isPlaying) {
                    val roomId: String = bean.roomId
                    val userId: String = bean.userId
                    login(roomId, userId, 1, type, bean.id)
                } else {
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                }
            }

            override fun onFailure(err: String?) {
                Log.e("TAG", "Player==>$err")
                (activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }
        })
    }

    /**
     * 登录
     *
     * @param mRoomId 房间号
     * @param mUserId 用户ID
     * @param mRole   用户角色
     */
    private fun login(mRoomId: String, mUserId: String, mRole: Int, type: Int, courseId: Int) {
        // Logs in with the room and user from the row, role 1, the app user's name and token, and
        // Constant.mAreaCode. If the login fails, Constant.isPlaying is cleared.
        CCInteractSession.getInstance().login(mRoomId, mUserId, mRole, App.instance.userInfo!!.user!!.name, App.instance.userInfo!!.token,
            Constant.mAreaCode, object : CCInteractSession.OnLoginStatusListener {
                override fun onSuccess() {
                    join(type, courseId)
                }

                override fun onFailed(p0: String?) {
                    Log.e("TAG", "Player==>$p0")
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                    Constant.isPlaying = false
                }
            })
    }

    /**
     * 加入房间
     */
    private fun join(type: Int, courseId: Int) {
        // Set before joinRoom so that repeated taps are refused while the join is in progress;
        // only onFailure below clears it.
        Constant.isPlaying = true
        CCInteractSession.getInstance().setOnWarmVideoListener(object : CCInteractSession.OnWarmVideoListener {
            // Saves the warm-up video URL under "app_playurl" in SPUtil, where other screens can
            // read it.
            override fun getVideoUrl(url: String?) {
                //录课链接url
                SPUtil.getIntsance().put("app_playurl", url)
            }

        })
        // On success, type 1 opens WaitPlayingActivity with classType "0", and type 0 opens
        // StudentActivity. Any other type just closes the dialog.
        CCInteractSession.getInstance().joinRoom(object : CCInteractSession.AtlasCallBack<Void?> {
            override fun onSuccess(aVoid: Void?) {
                if (activity == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                OkHttpUtils.runOnUiThread(Runnable {
                    if (type == 1) {
                        startActivity(Intent(activity, WaitPlayingActivity::class.java).putExtra("startTime", startTime?.time).putExtra("classType", "0")
                            .putExtra("courseId", courseId))
                    } else if (type == 0) {
                        val intent = Intent(activity, StudentActivity::class.java)
                        startActivity(Intent(intent).putExtra("courseId", courseId))
                    }
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                })
            }

            override fun onFailure(err: String) {
                Log.e("TAG", "Player==>$err")
                OkHttpUtils.runOnUiThread(Runnable {
                    Constant.isPlaying = false
                    (activity as CourseDetailsActivity).dismissCustomWaitDialog()
                })
            }
        })
    }

    fun doCcLiveLogin(bean: RespCourseTaskBean.RowsBean, type: Int) {

        // Unlike the CC room route, this live login always uses the app token as the viewer token
        // and never touches Constant.isPlaying.
        val info = LoginInfo()
        info.roomId = bean.roomId
        info.userId = bean.userId
        info.viewerName = App.instance.userInfo!!.user!!.name
        info.viewerToken = App.instance.userInfo!!.token

        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                OkHttpUtils.runOnUiThread(Runnable {
                    // Type 1 opens WaitPlayingActivity with classType "1" and the startTime field.
                    // Type 0 opens LivePlayDocActivity. A login error only shows its message in a
                    // toast.
                    if (type == 1) {
                        startActivity(Intent(activity, WaitPlayingActivity::class.java).putExtra("startTime", startTime?.time).putExtra("classType", "1")
                            .putExtra("courseId", bean.id))
                    } else if (type == 0) {
                        startActivity(Intent(activity, LivePlayDocActivity::class.java).putExtra("courseId", bean.id))
                    }
                })
            }

            override fun onException(e: DWLiveException) {
                OkHttpUtils.runOnUiThread(Runnable {
                    ToastUtil.showShort(activity, e.localizedMessage)
                })
            }
        }, info)
        DWLive.getInstance().startLogin()
    }

    /**
     * Runs on the main thread and only stores the id. Loading happens in initData or on refresh,
     * not here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMyCourseIdEvent(event: MyCourseIdEvent) {
        classId = event.classId
    }

    override fun onDestroy() {
        // Matches the register call in initView, so the bus no longer holds this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
