/*
 * Shows a full-screen bottom popup that lists the lessons of one course, loaded page by page from
 * the server. A tap on a lesson leads to purchase, contract signing, on-demand playback, a replay
 * or a live room. The full constructor inflates the layout, builds the list adapter and requests
 * page one. Pull-to-refresh and load-more call getData, whose results flow through success into
 * the shared list that both the adapter and onItemClick index. A tap passes login, purchase and
 * contract checks before IntentToActivity picks a player by the lesson's type string and time
 * window. The CC paths (CCInteractSession, DWLive, DWLiveReplay) log in asynchronously, guard with
 * the shared Constant.isPlaying flag and start activities from their callbacks, while the Gensee
 * paths store an InitParam in ConfigApp before starting their activity.
 */
package com.jaltarel.ydwapp.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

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
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.ConfirmationOrderActivity
import com.jaltarel.ydwapp.activitys.PaySuccessAgreementActivity
import com.jaltarel.ydwapp.activitys.PlayMovieActivity
import com.jaltarel.ydwapp.activitys.SmsLoginActivity
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespCoursesTaskBean
import com.jaltarel.ydwapp.bean.RespIsSignBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.cclive.util.SPUtil
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import com.sobot.chat.core.http.OkHttpUtils

import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AdapterView.OnItemClickListener so it can be handed to the lesson adapter as its
 * click handler; all state lives in instance fields, so one instance serves one course's list.
 */
class ChooseCourseWindow : PopupWindow, AdapterView.OnItemClickListener {

    /**
     * Purchase prompt from showSelectPop, kept so a repeat tap while it is showing returns early
     * instead of stacking a second window.
     */
    private var popWindow: ChooseSureOrCancelWindow? = null

    /**
     * Contract prompt from showUnSign, kept for the same reason as popWindow.
     */
    private var signpopWindow: ChooseSureOrCancelWindow? = null

    /**
     * Start of the lesson last handled by the not-yet-started branch of IntentToActivity; join and
     * doCcLiveLogin read it later in their callbacks for WaitPlayingActivity, so it must be set
     * before those logins run.
     */
    internal var startTime: Date? = null

    /**
     * Course package id, used for the contract check and passed on to the players and the
     * agreement screen.
     */
    private var classId = ""
    /**
     * These display and price details, like courseId, materialType and existContract, are only
     * forwarded as extras to ConfirmationOrderActivity.
     */
    private var imgUrl: String? = ""
    private var titleStr: String? = ""
    private var buyNum: String? = ""
    private var price: String? = ""
    /**
     * Forwarded to ConfirmationOrderActivity; the players instead receive each lesson's own id.
     */
    internal var courseId: String? = ""
    private var materialType = "1"
    /**
     * The value "2" makes onItemClick check the contract status before opening a lesson; any other
     * value skips that check.
     */
    private var existContract = "1"
    /**
     * One-based page number; getData raises it before a load-more request and lowers it again if
     * that request fails, so a failed page is asked for again next time.
     */
    private var currpage = 1
    /**
     * Rows shown by the adapter; onItemClick uses the tapped position as an index into this list,
     * so it must stay in step with what the adapter holds.
     */
    private val list = mutableListOf<RespCourseTaskBean.RowsBean>()

    private var mMenuView: View? = null
    private var close: ImageView? = null
    private var title: TextView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var loadingLayout: MultipleStatusView? = null
    private var recyclerView: RecyclerView? = null
    private var llParent: LinearLayout? = null
    /**
     * Wait dialog shown during CC and replay logins and dismissed on each of their outcomes.
     */
    internal var customeDialog: CustomWaitDialog? = null
    /**
     * 0 means the course is not bought, which turns every lesson tap into the purchase prompt.
     */
    private var buyType = 0

    /**
     * Host activity; network and SDK callbacks check it for null before touching the UI.
     */
    var context: Activity? = null

    private var adapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null

    /**
     * Leaves every view and the adapter null and loads nothing; only the full constructor below
     * builds a usable window.
     */
    constructor(context: Context) : super(context) {}

    /**
     * Inflates pop_course, wires the close view to the caller's listener, stores the course data,
     * sets up the popup to cover the screen, builds the adapter and starts loading page one.
     * rowsBean supplies the course id for every page request and the name shown as the title once
     * data arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    constructor(context: Activity, rowsBean: RespCoursesTaskBean.RowsBean, classId: String, buyType: Int, imgUrl: String?,
                titleStr: String?, buyNum: String?, price: String?, courseId: String?,
                materialType: String, existContract: String,
                itemsOnClick: View.OnClickListener) : super(context) {

        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, because setting contentView below makes the popup its
        // container.
        mMenuView = inflater.inflate(R.layout.pop_course, null)
        close = mMenuView?.findViewById<View>(R.id.img_pop_close) as ImageView
        title = mMenuView?.findViewById<View>(R.id.text_pop_namne) as TextView
        refreshLayout = mMenuView?.findViewById<View>(R.id.smartRefreshLayout) as SmartRefreshLayout
        loadingLayout = mMenuView?.findViewById<View>(R.id.loadingLayout) as MultipleStatusView
        recyclerView = mMenuView?.findViewById<View>(R.id.rv_courseTasks_pop) as RecyclerView
        llParent = mMenuView?.findViewById<View>(R.id.lll_parent) as LinearLayout
        //设置按钮监听
        close?.setOnClickListener(itemsOnClick)

        // Created here but shown only by the CC and replay paths.
        customeDialog = CustomWaitDialog(context, false)
        this.buyType = buyType
        this.classId = classId
        this.imgUrl = imgUrl
        this.titleStr = titleStr
        this.buyNum = buyNum
        this.price = price
        this.courseId = courseId
        this.materialType = materialType
        this.existContract = existContract
        this.context = context

        //设置弹出窗体的View
        this.contentView = mMenuView
        //设置弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置弹出窗体可点击
        this.isFocusable = true
        //设置弹出窗体动画效果
        this.animationStyle = R.style.AnimBottom
        // Together with the background drawable set below, touches outside the content dismiss the
        // window; clipping is turned off so the window may extend beyond the screen bounds.
        this.isOutsideTouchable = true
        this.isClippingEnabled = false
        //实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x50000000)
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw)
        // The third argument registers this window as the item click listener, so taps reach
        // onItemClick with the row position.
        adapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_course_tasks, this) {
            @SuppressLint("SimpleDateFormat")
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                // A null title shows as empty text.
                holder?.text(R.id.tv_taskName, model?.title ?: "")
                if (model?.startTime != null && model.invalidDate != null) {
                    // Only the calendar day of start and end is compared. On the same day, a start
                    // ending in 09:00:00 and an end at 11:30:00 display as the full start text
                    // plus "~11:30:00". On different days both full strings are joined with "~".
                    if (SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model.startTime))
                            == SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model.invalidDate))) {
                        holder?.text(R.id.tv_startTime, model.startTime + "~" + SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.invalidDate)))
                    } else
                        holder?.text(R.id.tv_startTime, model.startTime + "~" + model.invalidDate)
                } else {
                    // Clears the text because holders are reused; without it a recycled row would
                    // keep another lesson's time.
                    holder?.text(R.id.tv_startTime, "")
                }
                //往期可观看
                if (model?.type != null) {
                    // Type "1" rows are on-demand videos: only the play icon shows, and the time
                    // and state views are hidden.
                    if (model.type == "1") {
                        holder!!.findViewById<View>(R.id.iv_play).visibility = View.VISIBLE
                        holder.findViewById<View>(R.id.rl_online).visibility = View.GONE
                        holder.findViewById<View>(R.id.tv_state).visibility = View.GONE
                        holder.findViewById<View>(R.id.tv_startTime).visibility = View.GONE
                    } else {
                        holder!!.findViewById<View>(R.id.tv_startTime).visibility = View.VISIBLE
                        // With no video URL, the row's state follows the current time against the
                        // lesson window; a non-blank URL means a recording exists, so the play
                        // icon shows whatever the time.
                        if (model.videoUrl == null || model.videoUrl.trim().isEmpty()) {
                            //判断当前时间
                            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            // Formatting and re-parsing cuts the current time down to whole
                            // seconds, the same precision as the parsed lesson times.
                            val currentDate = df.parse(df.format(Date(System.currentTimeMillis())))
                            val parseStartTime = df.parse(model.startTime)
                            val parseInvalidTime = df.parse(model.invalidDate)
                            // When start precedes end, exactly one of these three checks matches.
                            // With start 09:00:00 and end 11:00:00, a time of 08:59:59 shows "not
                            // started", 11:00:00 or later shows "ended", and 09:00:00 through
                            // 10:59:59 shows the online badge.
                            if (currentDate.time < parseStartTime.time) {
                                holder.findViewById<View>(R.id.iv_play).visibility = View.GONE
                                holder.findViewById<View>(R.id.rl_online).visibility = View.GONE
                                holder.findViewById<View>(R.id.tv_state).visibility = View.VISIBLE
                                holder.text(R.id.tv_state, "课程尚未开始")
                            }
                            if (currentDate.time >= parseInvalidTime.time) {
                                holder.findViewById<View>(R.id.iv_play).visibility = View.GONE
                                holder.findViewById<View>(R.id.rl_online).visibility = View.GONE
                                holder.findViewById<View>(R.id.tv_state).visibility = View.VISIBLE
                                holder.text(R.id.tv_state, "课程已结束")
                            }
                            // The upper bound is the end minus one millisecond, so the instant
                            // equal to the end counts only as ended.
                            if (currentDate.time in parseStartTime.time..(parseInvalidTime.time - 1)) {
                                holder.findViewById<View>(R.id.iv_play).visibility = View.GONE
                                holder.findViewById<View>(R.id.rl_online).visibility = View.VISIBLE
                                holder.findViewById<View>(R.id.tv_state).visibility = View.GONE
                            }

                        } else {
                            holder.findViewById<View>(R.id.iv_play).visibility = View.VISIBLE
                            holder.findViewById<View>(R.id.rl_online).visibility = View.GONE
                            holder.findViewById<View>(R.id.tv_state).visibility = View.GONE

                        }
                    }
                }
            }
        }
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        loadingLayout?.showContent()
        // Both gestures reuse the constructor's rowsBean, so this window always pages the same
        // course.
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH, rowsBean)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getData(RefreshState.LOADMORE, rowsBean)
            }
        })
        // Initial load, handled like a pull-to-refresh that resets to page 1.
        getData(RefreshState.REFRESH, rowsBean)
    }

    //拉取列表数据
    @SuppressLint("SimpleDateFormat")
    private fun getData(state: RefreshState, rowsBean: RespCoursesTaskBean.RowsBean) {
        if (state === RefreshState.REFRESH) {//刷新
            currpage = 1
        } else {//加载更多
            currpage++
        }
        val map = mutableMapOf(
            "page" to currpage.toString(),
            "courseId" to rowsBean.id.toString(),
            "rows" to "20"
        )
        HttpUtils.getApiManager().appListCorsLesperiodByCourseId(map).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                // Skips all UI work when no host activity is set.
                if (context == null) return
                val bean = response?.body()
                // Only code 1 counts as success; the title is set from the course name here, so it
                // first appears after a good response.
                if (bean != null && bean.code == 1) {
                    title?.text = rowsBean.name
                    success(state, bean.rows)
                } else {
                    if (state === RefreshState.REFRESH) {//刷新
                        refreshLayout?.finishRefresh(true)
                    } else {//加载更多
                        currpage--
                        refreshLayout?.finishLoadMore(true)
                    }
                    ToastUtil.showShort(context, "获取失败")
                }
            }

            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                Logger.e("这是错误信息$t")
                if (context == null) return
                if (state === RefreshState.REFRESH) {//刷新
                    refreshLayout?.finishRefresh(true)
                } else {//加载更多
                    currpage--
                    refreshLayout?.finishLoadMore(true)
                }
                // Only connection errors show a message; other failures just stop the animation.
                if (t is ConnectException) {
                    ToastUtil.showShort(context, "网络已断开连接")
                }
            }
        })
    }

    //刷新成功
    private fun success(state: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        // A refresh replaces the whole list and switches between the content and empty views. A
        // load-more appends the new rows, and an empty page ends paging with a "no more data"
        // toast.
        if (state === RefreshState.REFRESH) {//刷新
            refreshLayout?.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout?.showContent()
            } else {
                //暂无数据
                loadingLayout?.showEmpty()
            }
            adapter?.refresh(list)
        } else {//加载更多
            if (data.isNotEmpty()) {
                refreshLayout?.finishLoadMore(true)
                // Both list and the adapter take the new rows so positions from onItemClick keep
                // pointing at the right lesson.
                list.addAll(data)
                adapter?.loadMore(data)
            } else {//暂无更多数据
                refreshLayout?.finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(context, "没有更多数据了")
            }
        }
    }

    //子项点击
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
        // Ignores rapid repeat taps, so one tap cannot start two logins or open two screens.
        if (ButtonUtils.isFastDoubleClick()) return

        // Without a signed-in user, sets loginType to 1 and opens SMS login instead of the lesson.
        if (App.instance.userInfo == null) {
            App.instance.loginType = 1
            if (context != null)
                context!!.startActivity(Intent(context, SmsLoginActivity::class.java))

        } else {
            // For an unbought course, every lesson tap shows the purchase prompt.
            if (buyType == 0) {//未购买
                showSelectPop()
            } else {//已购买
                // With existContract "2", the lesson opens only after the server confirms a signed
                // contract.
                if (existContract == "2") {
                    isSignContractByClassId(list[position])
                } else {
                    IntentToActivity(list[position])

                }
            }
        }
    }

    //已购买insertCorsLesperiodUser
    private fun insertCorsLesperiodUser(corsLesperiodId: String?) {
        // Reports the lesson with type "2". On any HTTP response it posts MyCourseRefreshEvent for
        // subscribers; failures are ignored, and the caller opens the lesson either way.
        val requestBody = HttpUtils.getBody(mutableMapOf("corsLesperiodId" to corsLesperiodId, "type" to "2"))
        HttpUtils.getApiManager().insertCorsLesperiodUser(requestBody).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (context == null) return
                EventBus.getDefault().post(MyCourseRefreshEvent())//已购买远程通知刷新
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
            }
        })
    }

    //是否签约
    private fun isSignContractByClassId(courseTaskBean: RespCourseTaskBean.RowsBean) {
        // Code 1 lets the lesson open. Any other code with an order id opens the signing prompt
        // with that order's id and pay amount. A missing body, code or order id leaves the tap
        // without effect.
        HttpUtils.getApiManager().isSignContractByClassId(classId).enqueue(object : Callback<RespIsSignBean> {
            override fun onResponse(call: Call<RespIsSignBean>?, response: Response<RespIsSignBean>?) {
                if (context == null) return
                val bean = response?.body()
                if (bean != null && bean.code != null) {
                    if (bean.code == 1) {
                        IntentToActivity(courseTaskBean)
                    } else {
                        if (bean.order != null && bean.order.id != null) {
                            showUnSign(bean.order.id, classId, bean.order.payAmt)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespIsSignBean>?, t: Throwable?) {
            }
        })
    }

    /**
     * Chooses where a bought lesson opens. Type "1" plays on demand. Otherwise a non-blank
     * videoUrl means a recording: DWLiveReplay for types "20" and "21", the Gensee PlayerActivity
     * for the rest. With no URL, ToolUtils.TimeCompareTo picks live entry, the 20-minute waiting
     * room or a "not live time" toast. A null type does nothing.
     */
    private fun IntentToActivity(courseTaskBean: RespCourseTaskBean.RowsBean) {
        if (courseTaskBean.type != null) {
            if (courseTaskBean.type == "1") {
                insertCorsLesperiodUser(courseTaskBean.id.toString())
                val i = Intent(context, PlayMovieActivity::class.java)
                i.putExtra("play_path", courseTaskBean.videoUrl)//播放地址
                i.putExtra("title", courseTaskBean.title)//标题
                i.putExtra("courseId", courseTaskBean.id)//课程详情id
                i.putExtra("classId", classId)//课程包id
                // A null or blank record starts playback from 0; any other value must parse as a
                // Long.
                i.putExtra("record", if (TextUtils.isEmpty(courseTaskBean.record)) 0L else java.lang.Long.parseLong(courseTaskBean.record))//观看记录
                i.putExtra("type", 1)//点播
                context?.startActivity(i)
            } else {
                //有可观看地址 当做 可观看
                if (courseTaskBean.videoUrl != null && !courseTaskBean.videoUrl.trim().isEmpty()) {
                    insertCorsLesperiodUser(courseTaskBean.id.toString())
                    //可播放
                    if (courseTaskBean.type == "20" || courseTaskBean.type == "21") {//CC回放
                        // The dialog is shown first and dismissed at once if Constant.isPlaying is
                        // already set, so only one CC session starts at a time; otherwise
                        // doReplayLogin's callbacks dismiss it.
                        customeDialog?.show()
                        if (!Constant.isPlaying) {
                            doReplayLogin(courseTaskBean)
                        } else {
                            customeDialog?.dismiss()
                        }
                    } else {//gensee
                        // Builds the Gensee parameters from the replay fields (videoUrl, replyId,
                        // replyToken) and stores them in ConfigApp before PlayerActivity starts;
                        // initGensee does the same from the live fields.
                        val param = InitParam()
                        if (courseTaskBean.videoUrl != null) {
                            val domain = ToolUtils.getDomain(courseTaskBean.videoUrl)
                            param.domain = domain
                        }
                        param.liveId = courseTaskBean.replyId
                        param.loginAccount=""
                        param.loginPwd=""
                        param.nickName = App.instance.userInfo?.user?.name
                        param.joinPwd = courseTaskBean.replyToken
                        // A URL containing "webcast" selects WEBCAST, and any other URL selects
                        // TRAINING.
                        if (courseTaskBean.videoUrl.contains("webcast")) {
                            param.serviceType = ServiceType.WEBCAST
                        } else {
                            param.serviceType = ServiceType.TRAINING
                        }
                        // The user id is offset by a fixed 1000000000, so id 42 becomes
                        // 1000000042; the !! throws when the user or id is null.
                        param.userId = 1000000000L + (App.instance.userInfo?.user?.id!!)
                        ConfigApp.getIns().initParam = param
                        context?.startActivity(Intent(context, PlayerActivity::class.java)
                                .putExtra("title", courseTaskBean.title)//标题
                                .putExtra("courseId", courseTaskBean.id))//课程详情id

                    }
                } else {
                    //无可播放地址 判断
                    if (ToolUtils.TimeCompareTo(courseTaskBean.startTime, ToolUtils.addTime(courseTaskBean.invalidDate)) == 1) {
                        // Reached when TimeCompareTo, given the start and the end passed through
                        // ToolUtils.addTime, returns 1. The lesson is reported, then opened live:
                        // type "20" through CCInteractSession, "21" through DWLive, any other type
                        // through the Gensee live player.
                        insertCorsLesperiodUser(courseTaskBean.id.toString())

                        if (courseTaskBean.type == "20")
                            goToCcStudent(courseTaskBean, 0)
                        else if (courseTaskBean.type == "21"//CC
                        )
                            doCcLiveLogin(courseTaskBean, 0)
                        else {//gensee
                            initGensee(courseTaskBean)
                            context?.startActivity(Intent(context, PlayerOnLineActivityEx::class.java)
                                    .putExtra("title", courseTaskBean.title)//标题
                                    .putExtra("courseId", courseTaskBean.id))//课程详情id
                        }

                    } else if (ToolUtils.TimeCompareTo(courseTaskBean.startTime, courseTaskBean.invalidDate) == 0) {//尚未开始
                        // Reached when TimeCompareTo of the raw start and end returns 0. Entry
                        // opens 20 minutes before the start: with a 10:00:00 start, a tap at
                        // 09:45:00 gives 10:05:00, which is at least the start, and opens the
                        // waiting path; a tap at 09:30:00 gives 09:50:00 and only shows the toast.
                        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val currentDate = df.parse(df.format(Date(System.currentTimeMillis())))
                        // Stored in the field because the CC callbacks read it after this method
                        // returns.
                        startTime = df.parse(courseTaskBean.startTime)
                        //最多提前20分钟
                        if (currentDate.time + 20 * 60 * 1000 >= startTime!!.time) {
                            //可预览
                            if (courseTaskBean.type == "20")
                                // Type 1 tells the CC helpers to open WaitPlayingActivity instead
                                // of the live screen.
                                goToCcStudent(courseTaskBean, 1)
                            else if (courseTaskBean.type == "21")
                                doCcLiveLogin(courseTaskBean, 1)
                            else {//gensee
                                initGensee(courseTaskBean)
                                // classType "2" marks the Gensee waiting room; the CC paths send
                                // "0" from join and "1" from doCcLiveLogin.
                                if (context != null)
                                    context!!.startActivity(Intent(context, WaitPlayingActivity::class.java)
                                            .putExtra("startTime", if (startTime != null) startTime!!.time else null)
                                            .putExtra("courseId", courseTaskBean.id)
                                            .putExtra("classType", "2"))//gensee
                            }
                        } else {//无法预览
                            ToastUtil.showShort(context, "最多可提前20分钟进入")
                        }
                    } else {//非直播时间
                        ToastUtil.showShort(context, "非直播时间")
                    }

                }
            }
        }
    }

    //初始化gensee
    private fun initGensee(bean: RespCourseTaskBean.RowsBean) {
        // Same setup as the replay parameters, but taken from studentJoinUrl, roomId and
        // studentToken; the result stays in ConfigApp for the activity started next.
        val param = InitParam()
        if (bean.studentJoinUrl != null) {
            val domain = ToolUtils.getDomain(bean.studentJoinUrl)
            param.domain = domain
        }
        param.liveId = bean.roomId
        param.loginAccount=""
        param.loginPwd=""
        param.nickName = App.instance.userInfo?.user?.name
        param.joinPwd = bean.studentToken
        if (bean.studentJoinUrl.contains("webcast")) {
            param.serviceType = ServiceType.WEBCAST
        } else {
            param.serviceType = ServiceType.TRAINING
        }
        param.userId = 1000000000L + (App.instance.userInfo?.user?.id!!)
        ConfigApp.getIns().initParam = param
    }

    /**
     * Parses studentJoinUrl first. The wait dialog appears when parsing starts and stays up
     * through login and joinRoom until a step ends the chain. type passes through to join: 1 for
     * the waiting room, 0 for the live room.
     */
    private fun goToCcStudent(bean: RespCourseTaskBean.RowsBean, type: Int) {
        ParseMsgUtil.parseUrl(context, bean.studentJoinUrl, object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                customeDialog?.show()
            }

            override fun onSuccess() {
                // Skips login while Constant.isPlaying is set, so a second tap cannot open a
                // second CC session.
                if (!Constant.isPlaying)
                    login(bean.roomId, bean.userId, 1, type, bean.id)
                else
                    customeDialog?.dismiss()
            }

            override fun onFailure(err: String?) {
                customeDialog?.dismiss()
            }

        })
    }

    /**
     * Logs into the CC interactive room with the given role (1 from goToCcStudent) and the user's
     * name and token. Success moves on to join; failure clears the dialog and the playing flag.
     */
    private fun login(mRoomId: String, mUserId: String, mRole: Int, type: Int, courseId: Int) {
        CCInteractSession.getInstance().login(mRoomId, mUserId, mRole, App.instance.userInfo!!.user.name,
                App.instance.userInfo!!.token,
                Constant.mAreaCode, object : CCInteractSession.OnLoginStatusListener {
            override fun onSuccess() {
                join(type, courseId)
            }

            override fun onFailed(err: String?) {
                customeDialog?.dismiss()
                Constant.isPlaying = (false)
            }
        })
    }

    /**
     * Sets isPlaying before joining, so other taps are refused while the join is pending; a failed
     * join resets it.
     */
    private fun join(type: Int, courseId: Int) {
        Constant.isPlaying = (true)
        // A warm-up video URL reported by the session is saved under "app_playurl" in SPUtil.
        CCInteractSession.getInstance().setOnWarmVideoListener(object : CCInteractSession.OnWarmVideoListener {
            override fun getVideoUrl(videoUrl: String?) {
                SPUtil.getIntsance().put("app_playurl", videoUrl)
            }
        })
        CCInteractSession.getInstance().joinRoom(object : CCInteractSession.AtlasCallBack<Void> {
            override fun onSuccess(aVoid: Void?) {
                if (context == null) return
                // The room callback may arrive off the main thread, so activity starts and dialog
                // changes are posted to the UI thread.
                OkHttpUtils.runOnUiThread(Runnable {
                    if (type == 1) {
                        if (context != null)
                            context!!.startActivity(Intent(context, WaitPlayingActivity::class.java)
                                    .putExtra("startTime", if (startTime != null) startTime!!.time else null)
                                    .putExtra("classType", "0")
                                    .putExtra("courseId", courseId))
                    } else if (type == 0) {
                        if (context != null) {
                            context!!.startActivity(Intent(context,StudentActivity::class.java)
                                    .putExtra("courseId", courseId))
                        }
                    }
                    customeDialog?.dismiss()
                })
            }

            override fun onFailure(err: String) {
                OkHttpUtils.runOnUiThread(Runnable {
                    Constant.isPlaying = false;
                    customeDialog?.dismiss()
                })
            }
        })

    }

    /**
     * Marks a session as playing, fills the replay login from the lesson's ids and opens
     * ReplayPlayDocActivity once DWLiveReplay reports a login. An exception clears the dialog and
     * the flag. Type "20" lessons pass the lesson's userId as viewer token; others pass the
     * signed-in user's token.
     */
    private fun doReplayLogin(bean: RespCourseTaskBean.RowsBean) {
        Constant.isPlaying = (true)
        val info = ReplayLoginInfo()
        info.userId = bean.userId // 用户id（必填）
        info.roomId = bean.roomId // 房间号（必填）
        info.liveId = bean.replyId // 直播id（必填）
        info.recordId = bean.recordId // 回放id（必填）
        info.viewerName = App.instance.userInfo!!.user.name
        if (bean.type == "20") {
            info.viewerToken = bean.userId
        } else {
            info.viewerToken = App.instance.userInfo!!.token
        }

        // setLoginParams only registers the listener and info; startLogin below begins the
        // attempt, so this order must stay.
        DWLiveReplay.getInstance().setLoginParams(object : DWLiveReplayLoginListener {
            override fun onException(exception: DWLiveException) {
                exception.printStackTrace()
                OkHttpUtils.runOnUiThread{
                    customeDialog?.dismiss()
                    Constant.isPlaying = (false)
                }
            }

            override fun onLogin(templateInfo: TemplateInfo) {
                OkHttpUtils.runOnUiThread {
                    customeDialog?.dismiss()
                    if (context != null)
                        context!!.startActivity(Intent(context, ReplayPlayDocActivity::class.java)
                                .putExtra("courseId", bean.id)
                                .putExtra("classId", classId)
                                .putExtra("courseLesperiodId", bean.id.toString()))
                }
            }
        }, info)
        DWLiveReplay.getInstance().startLogin()
    }

    /**
     * Logs into a DWLive room; on login it opens the waiting room (type 1, classType "1") or
     * LivePlayDocActivity (type 0). This path neither shows the wait dialog nor touches
     * Constant.isPlaying, and an exception only shows its message.
     */
    fun doCcLiveLogin(bean: RespCourseTaskBean.RowsBean, type: Int) {
        val info = LoginInfo()
        info.roomId = bean.roomId // 必填
        info.userId = bean.userId // 必填
        info.viewerName = App.instance.userInfo!!.user.name
        info.viewerToken = App.instance.userInfo!!.token
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener {
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                OkHttpUtils.runOnUiThread(Runnable {
                    if (type == 1) {
                        if (context != null)
                            context!!.startActivity(Intent(context, WaitPlayingActivity::class.java)
                                    .putExtra("startTime", if (startTime != null) startTime!!.time else null)
                                    .putExtra("classType", "1")
                                    .putExtra("courseId", bean.id))
                    } else if (type == 0) {
                        if (context != null)
                            context!!.startActivity(Intent(context, LivePlayDocActivity::class.java)
                                    .putExtra("courseId", bean.id))
                    }
                })
            }

            override fun onException(e: DWLiveException) {
                OkHttpUtils.runOnUiThread { ToastUtil.showShort(context, e.localizedMessage) }
            }
        }, info)
        DWLive.getInstance().startLogin()
    }

    /**
     * Returns early if the prompt is already showing. btn_cancel opens ConfirmationOrderActivity
     * with the stored course details and buyType "0", then closes; btn_confirm only closes. The
     * prompt is anchored at the bottom over the host activity's loadingLayout view.
     */
    private fun showSelectPop() {
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }
        popWindow = ChooseSureOrCancelWindow(context, R.string.pay_to_study, "再看看", "立即抢购", "#ff999999", "#ff4e00", View.OnClickListener {
            when (it.id) {
                R.id.btn_cancel -> {
                    if (context != null)
                        context!!.startActivity(Intent(context, ConfirmationOrderActivity::class.java)
                                .putExtra("imgUrl", imgUrl)
                                .putExtra("title", titleStr)
                                .putExtra("buyNum", buyNum)
                                .putExtra("price", price)
                                .putExtra("buyType", "0")
                                .putExtra("materialType", materialType)
                                .putExtra("existContract", existContract)
                                .putExtra("courseId", courseId))
                    popWindow?.dismiss()
                }
                R.id.btn_confirm -> popWindow?.dismiss()
            }
        })
        popWindow?.showAtLocation(if (null == context) null else context!!.findViewById<View>(R.id.loadingLayout) as MultipleStatusView, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Same pattern for an unsigned order: btn_cancel opens PaySuccessAgreementActivity with the
     * order id, fromType "1", class id and amount, then closes; btn_confirm only closes.
     */
    private fun showUnSign(orderId: String, classId: String, price: String) {
        if (signpopWindow != null && signpopWindow!!.isShowing) {
            return
        }
        signpopWindow = ChooseSureOrCancelWindow(context, R.string.pay_success_unsign, "等会再签", "去签字", "#ff999999", "#ff4e00", View.OnClickListener {
            when (it.id) {
                R.id.btn_cancel -> {
                    if (context != null)
                        context!!.startActivity(Intent(context, PaySuccessAgreementActivity::class.java)
                                .putExtra("orderId", orderId)
                                .putExtra("fromType", "1")
                                .putExtra("classId", classId)
                                .putExtra("price", price))
                    signpopWindow?.dismiss()
                }
                R.id.btn_confirm -> signpopWindow?.dismiss()
            }
        })
        signpopWindow?.showAtLocation(if (null == context) null else context!!.findViewById<View>(R.id.loadingLayout) as MultipleStatusView, Gravity.BOTTOM, 0, 0)
    }


}
