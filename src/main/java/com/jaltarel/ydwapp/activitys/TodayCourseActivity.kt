/*
 * Shows a month calendar and the courses for the selected day, and routes a tapped course into one
 * of several playback or live-room flows. Changing the month updates selectMonth and calls
 * getMonthDay, which marks the days that have courses. Tapping a day updates selectDate and calls
 * getData, which reloads the course list. A tapped course with a classId must first pass a signing
 * check; goToActivity then picks Gensee, the replay SDK, the live SDK or the interactive room from
 * videoUrl, type and time. Asynchronous SDK results come back through the listener and task
 * classes, which read customeDialog, startTime and the shared Constant.isPlaying guard from here.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.graphics.Point
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sskt.CCInteractSession
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespCourseTaskBean
import com.jaltarel.ydwapp.bean.RespDateBean
import com.jaltarel.ydwapp.bean.RespIsSignBean
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.interfaces.OnCalendarItemClickListener
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.CalendarView.CalendarRecyclerViewAdapter
import com.jaltarel.ydwapp.views.CalendarView.CalendarTool
import com.jaltarel.ydwapp.views.CalendarView.DateEntity
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TodayCourseActivity : BaseActivity(), AdapterView.OnItemClickListener {
    private var mCalendarTool: CalendarTool? = null
    /**
     * Holds the year in x and the month in y. It is read again from mCalendarTool after each month
     * change, to build the header text and selectMonth.
     */
    private var mNowCalendarPoint: Point? = null
    private var adapter: CalendarRecyclerViewAdapter? = null
    /**
     * Course list adapter, bound to list; getData and success replace or extend its rows.
     */
    private var courseAadapter: BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>? = null
    /**
     * Backing rows for the course list; onItemClick reads from it by the tapped position.
     */
    private val list = ArrayList<RespCourseTaskBean.RowsBean>()
    /**
     * Page number sent with the list request; a refresh resets it to 1.
     */
    private var currPage = 1
    /**
     * Selected day as yyyy-MM-dd, which getData sends as myTime.
     */
    private var selectDate = ""
    /**
     * Shown month as yyyy-MM, which getMonthDay sends as myDate.
     */
    private var selectMonth = ""
    /**
     * Day cells of the shown month: the day click handler sets isNowDate on these entries and
     * getMonthDay sets isCourse.
     */
    private var mDateEntityList: MutableList<DateEntity>? = null
    /**
     * Not private because the join and login tasks close this dialog after an asynchronous result.
     */
    var customeDialog: CustomWaitDialog? = null
    /**
     * Kept so that showUnSign can refuse to open a second popup while one is showing.
     */
    private var signpopWindow: ChooseSureOrCancelWindow? = null
    /**
     * Week header labels, Sunday first, one for each column of the 7-column grid.
     */
    private var weekList = mutableListOf("日", "一", "二", "三", "四", "五", "六")


    /**
     * Sets dark status bar text on the color_ff4e00 status bar.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.apply {
            statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_today_course
    }

    /**
     * Creates the wait dialog before anything else, because the calendar and course flows show and
     * dismiss it. Then sets up the course list and the calendar.
     */
    override fun initView() {
        customeDialog= CustomWaitDialog(this)
        findViewById<TextView>(R.id.tv_title).text = "今日课程"
        findViewById<RecyclerView>(R.id.rv_course).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        courseAadapter = object : BaseRecyclerAdapter<RespCourseTaskBean.RowsBean>(list, R.layout.item_today_course, this) {     //申明布局
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskBean.RowsBean?, position: Int) {
                holder?.text(R.id.tv_content, model?.title ?: "")
                // When both times are present, each is parsed with yyyy-MM-dd, which reads only
                // the leading date, to test whether both fall on the same day.
                if (model?.startTime != null && model.invalidDate != null) {
                    if (SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model.startTime)) == SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model.invalidDate))) {
                        // On the same day, the line shows the full start text followed by only the
                        // end's HH:mm:ss; a 09:00:00 to 10:30:00 course ends with ~10:30:00. Here
                        // invalidDate must include a time, or the yyyy-MM-dd HH:mm:ss parse
                        // throws.
                        holder?.text(R.id.teacher_name, model.startTime + "~" + SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.invalidDate)))
                    } else {
                        holder?.text(R.id.teacher_name, model.startTime + "~" + model.invalidDate)
                    }
                } else {
                    // If either value is null, the two values are joined as they are, and Kotlin
                    // writes each null as the text null.
                    holder?.text(R.id.teacher_name, model?.startTime + "~" + model?.invalidDate)
                }

            }
        }
        findViewById<RecyclerView>(R.id.rv_course).adapter = courseAadapter
        initCalendar()
        // Starts on the content view; success later switches it to the empty view when a refresh
        // returns no rows.
        findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()

    }

    /**
     * The month arrows and the back button report to onClick, which dispatches by view id. The
     * calendar adapter comes from initCalendar during initView; without it, the ?. call below
     * would register no day click.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.iv_lastMonth).setOnClickListener(this) //上个月
        findViewById<ImageView>(R.id.iv_nextMonth).setOnClickListener(this) //下个月
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this) //返回
        //日历点击
        adapter?.setOnItemClickListener(object : OnCalendarItemClickListener {
            override fun setOnItemClickListener(view: View, position: Int) {
                // Nothing can be selected before the month's day list exists.
                if (mDateEntityList == null || mDateEntityList!!.isEmpty()) {
                    return
                }
                // Only the tapped cell keeps isNowDate, so a single day is highlighted.
                for (i in 0 until mDateEntityList!!.size) {
                    if (i == position) {
                        mDateEntityList!![i].isNowDate = true
                    } else {
                        mDateEntityList!![i].isNowDate = false
                    }
                }
                adapter?.notifyDataSetChanged()
                var month = StringBuffer()
                var day = StringBuffer()
                // Month and day are zero-padded to two digits: month 3 and day 7 become 03 and 07,
                // so selectDate takes the yyyy-MM-dd form that getData sends.
                month = if (mDateEntityList!![position].month.toString().length == 1) {
                    month.append("0")

                    month.append(mDateEntityList!![position].month.toString())
                } else {

                    month.append(mDateEntityList!![position].month.toString())
                }
                day = if (mDateEntityList!![position].day.toString().length == 1) {
                    day.append("0")
                    day.append(mDateEntityList!![position].day.toString())
                } else {
                    day.append(mDateEntityList!![position].day.toString())
                }
                selectDate = mDateEntityList!![position].year.toString() + "-" + month.toString() + "-" + day.toString()
                // Tapping a day reloads page 1 of that day's courses.
                getData(RefreshState.REFRESH)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Ends the load-more footer at once.
                refreshLayout.finishLoadMore(true)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getData(RefreshState.REFRESH)
            }
        })
    }

    /**
     * Starts on today: selectDate and selectMonth are taken from the current time, then the
     * month's course days and today's list are requested.
     */
    override fun initData() {
        selectDate = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
        selectMonth = SimpleDateFormat("yyyy-MM").format(Date(System.currentTimeMillis()))
        getMonthDay()
        getData(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_lastMonth -> {
                lastMonth()
            }

            R.id.iv_nextMonth -> {
                nextMonth()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Taps that fall within ButtonUtils' fast-click window are ignored.
        if (ButtonUtils.isFastDoubleClick()) return
        // A course tied to a class must pass the signing check before goToActivity; a null or
        // empty classId goes straight there.
        if (list[position].classId != null && list[position].classId.length > 0) {
            isSignContractByClassId(list[position])
        } else {
            goToActivity(list[position])
        }
    }

    //判断是否签约
    private fun isSignContractByClassId(bean: RespCourseTaskBean.RowsBean) {
        HttpUtils.getApiManager()
                .isSignContractByClassId(bean.classId)
                .enqueue(object : Callback<RespIsSignBean> {
                    override fun onResponse(call: Call<RespIsSignBean>?, response: Response<RespIsSignBean>?) {
                        // Results that arrive after the activity has started finishing are
                        // dropped, so no toast or screen is opened from it.
                        if (isFinishing) {
                            return
                        }
                        // A response without a body ends here with no message.
                        val signBean = response?.body() ?: return
                        // Code 1 opens the course. Any other code shows the signing popup only if
                        // the response carries an order id; otherwise nothing happens.
                        if (signBean.code == 1) {
                            goToActivity(bean)
                        } else {
                            if (signBean.order?.id != null) {
                                showUnSign(signBean.order!!.id, bean.classId, signBean.order!!.payAmt)
                            }
                        }
                    }


                    override fun onFailure(call: Call<RespIsSignBean>?, t: Throwable?) {
                        if (isFinishing) {
                            return
                        }
                        // A ConnectException shows the network-disconnected message; any other
                        // failure shows a generic failure message.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@TodayCourseActivity, "网络已断开连接")
                        } else {
                            ToastUtil.showShort(this@TodayCourseActivity, "获取失败")
                        }
                    }
                })
    }

    /**
     * Shows a bottom popup asking the user to sign, and carries the order, class and price on to
     * the agreement screen.
     */
    private fun showUnSign(orderId: String, classId: String, price: String) {
        // While a popup is already showing, a second one is not opened.
        if (signpopWindow != null && signpopWindow!!.isShowing) {
            return
        }
        signpopWindow = ChooseSureOrCancelWindow(
                this,
                R.string.pay_success_unsign,
                "等会再签",
                "去签字",
                "#ff999999",
                "#ff4e00",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            // btn_cancel opens the signing agreement with the order, class and
                            // price; btn_confirm only closes the popup.
                            R.id.btn_cancel -> {
                                startActivity(
                                        Intent(this@TodayCourseActivity, PaySuccessAgreementActivity::class.java)
                                                .putExtra("orderId", orderId).putExtra("fromType", "1")
                                                .putExtra("classId", classId).putExtra("price", price)
                                )
                                signpopWindow?.dismiss()
                            }
                            R.id.btn_confirm -> {
                                signpopWindow?.dismiss()
                            }
                        }
                    }
                }
        )
        // The popup is anchored at the bottom of ll_parent.
        signpopWindow?.showAtLocation(
                findViewById<LinearLayout>(R.id.ll_parent), Gravity.BOTTOM, 0, 0
        )

    }

    /**
     * Picks the flow for one course. With a non-empty videoUrl, types other than "20" and "21"
     * configure Gensee from the reply fields and open PlayerActivity, while "20" and "21" go
     * through doReplayLogin. With an empty videoUrl, the results of ToolUtils.TimeCompareTo decide
     * between entering now, entering through the 20-minute early-entry check, or refusing.
     */
    fun goToActivity(courseTaskBean: RespCourseTaskBean.RowsBean) {
        if (courseTaskBean.videoUrl != null && courseTaskBean.videoUrl.length > 0) {
            if (courseTaskBean.type != "20" && courseTaskBean.type != "21") {
                val param = InitParam()
                if (courseTaskBean.videoUrl != null) param.domain = ToolUtils.getDomain(courseTaskBean.videoUrl)
                param.liveId = courseTaskBean.replyId
                param.loginAccount = ""
                param.loginPwd = ""
                param.nickName = App.instance.userInfo?.user?.name
                param.joinPwd = courseTaskBean.replyToken

                // A videoUrl that contains webcast selects WEBCAST; any other URL selects
                // TRAINING.
                if (courseTaskBean.videoUrl.contains("webcast")) {
                    param.serviceType = ServiceType.WEBCAST
                } else {
                    param.serviceType = ServiceType.TRAINING
                }
                // userId is the user's id plus 1000000000, so id 42 becomes 1000000042; the !!
                // throws if no user info is loaded.
                param.userId = 1000000000L + App.instance.userInfo?.user?.id!!
                // ConfigApp is given the parameters before the player screen is started.
                ConfigApp.getIns().setInitParam(param)
                startActivity(Intent(this, PlayerActivity::class.java)
                        .putExtra("courseId", courseTaskBean.id)
                        .putExtra("title", courseTaskBean.title))
            }else{
                // The dialog is shown first. If Constant.isPlaying is already set, the dialog is
                // closed again and no second login starts; otherwise the replay login result tasks
                // close it.
                customeDialog?.show()
                if(!Constant.isPlaying) {
                    doReplayLogin(courseTaskBean); //登录
                } else
                    customeDialog?.dismiss()
            }
        } else {//直播
            // Result 1 from comparing startTime with addTime(invalidDate) enters at once with type
            // 0. Type "20" joins the interactive room, "21" logs in to the live SDK, and any other
            // type opens the Gensee online player.
            if (ToolUtils.TimeCompareTo(courseTaskBean.startTime, ToolUtils.addTime(courseTaskBean.invalidDate)) == 1) {
                if (courseTaskBean.type == "20") {
                    goToCcStudent(courseTaskBean, 0)
                } else if (courseTaskBean.type == "21"){
                    doCcLiveLogin(courseTaskBean, 0)
                }
                else {
                    // initGensee has to fill ConfigApp before the player activity starts.
                    initGensee(courseTaskBean)
                    val intent = Intent(this, PlayerOnLineActivityEx::class.java)
                    intent.putExtra("title", courseTaskBean.title)
                    intent.putExtra("courseId", courseTaskBean.id)
                    startActivity(intent)
                }
            } else if (ToolUtils.TimeCompareTo(courseTaskBean.startTime, courseTaskBean.invalidDate) == 0) {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Formatting and parsing again drops the milliseconds, so both times are compared
                // to the second.
                val nowDate = sdf.parse(sdf.format(Date(System.currentTimeMillis())))
                // Stored in the field rather than a local, because JoinSuccessTask and
                // CcLiveLoginTask read activity.startTime for the waiting screen. It must
                // therefore be set before the type 1 calls below.
                startTime = sdf.parse(courseTaskBean.startTime)
                // Entry opens 20 minutes (1,200,000 ms) before the start. With a 10:00:00 start,
                // 09:45:00 passes because 10:05:00 is at or after the start; 09:30:00 gives
                // 09:50:00 and gets the toast.
                if (nowDate.time + 20 * 60 * 1000 >= startTime!!.time) {
                    if (courseTaskBean.type == "20"){
                        goToCcStudent(courseTaskBean, 1)
                    } else if (courseTaskBean.type == "21") {
                        doCcLiveLogin(courseTaskBean, 1)
                    }
                    else {
                        initGensee(courseTaskBean)
                        // The Gensee path sends classType "2"; the interactive path sends "0" and
                        // the live SDK path sends "1".
                        startActivity(Intent(this, WaitPlayingActivity::class.java)
                                .putExtra("startTime", startTime?.time)
                                .putExtra("courseId", courseTaskBean.id)
                                .putExtra("classType", "2"))
                    }
                } else {
                    ToastUtil.showShort(this, "最多可提前20分钟进入")
                }
            } else ToastUtil.showShort(this, "非直播时间")
        }
    }

    /**
     * Start of the last course that reached the early-entry check; the tasks read it for type 1.
     */
    internal var startTime: Date? = null

    /**
     * Builds the Gensee InitParam from the live fields studentJoinUrl, roomId and studentToken. It
     * stores the result in ConfigApp for the player that goToActivity starts next. The webcast
     * test and the userId offset are the same as in goToActivity's videoUrl branch.
     */
    private fun initGensee(bean: RespCourseTaskBean.RowsBean) {
        val param = InitParam()
        if (bean.studentJoinUrl != null) param.domain = ToolUtils.getDomain(bean.studentJoinUrl)
        param.liveId = bean.roomId
        param.loginAccount = ""
        param.loginPwd = ""
        param.nickName = App.instance.userInfo?.user?.name
        param.joinPwd = bean.studentToken

        if (bean.studentJoinUrl.contains("webcast")) {
            param.serviceType = ServiceType.WEBCAST
        } else
            param.serviceType = ServiceType.TRAINING
        param.userId = 1000000000L + App.instance.userInfo?.user?.id!!
        ConfigApp.getIns().setInitParam(param)
    }

    //解析加入链接后登录互动房间
    private fun goToCcStudent(bean: RespCourseTaskBean.RowsBean, type: Int) {
        // Parses studentJoinUrl through ParseMsgUtil. onStart shows the wait dialog, and every
        // outcome that does not start a login closes it.
        ParseMsgUtil.parseUrl(this,bean.studentJoinUrl,object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                this@TodayCourseActivity.customeDialog?.show()
            }

            override fun onSuccess() {
                // A login starts only while Constant.isPlaying is clear; otherwise the dialog is
                // closed and nothing else happens.
                if(!Constant.isPlaying) {
                    login(bean.roomId, bean.userId,1,type,bean.id)
                } else
                    this@TodayCourseActivity.customeDialog?.dismiss()
            }

            override fun onFailure(err: String?) {
                this@TodayCourseActivity.customeDialog?.dismiss()
            }
        })
    }

    /**
     * Logs in to the interactive session and joins the room on success. On failure it closes the
     * dialog and clears Constant.isPlaying. The name and token come from App.instance.userInfo,
     * and the !! throws if that is not loaded.
     */
    private fun login(roomId: String, userId: String, role: Int, type: Int, courseId: Int) {
        CCInteractSession.getInstance().login(roomId, userId, role,
                App.instance.userInfo!!.user.name,
                App.instance.userInfo!!.token,
                Constant.mAreaCode,
                object : CCInteractSession.OnLoginStatusListener {
                    override fun onSuccess() {
                        join(type, courseId)
                    }

                    override fun onFailed(err: String?) {
                        this@TodayCourseActivity.customeDialog?.dismiss()
                        Constant.isPlaying = false
                    }
                })
    }

    /**
     * Sets Constant.isPlaying before joinRoom, so the guard holds while the join is pending.
     * JoinFailureTask clears it; JoinSuccessTask leaves it set.
     */
    private fun join(type: Int, courseId: Int) {
        Constant.isPlaying = true
        // PlayUrlSaver is registered before joinRoom is called.
        CCInteractSession.getInstance().setOnWarmVideoListener(PlayUrlSaver) //设置回看链接
        CCInteractSession.getInstance().joinRoom(JoinRoomCallback(this, type, courseId))
    }

    /**
     * Sets Constant.isPlaying before filling ReplayLoginInfo; ReplayExceptionTask clears the flag
     * if the login fails.
     */
    private fun doReplayLogin(bean: RespCourseTaskBean.RowsBean) {
        Constant.isPlaying = true
        val info = ReplayLoginInfo()
        info.userId = bean.userId //客户的id
        info.roomId = bean.roomId
        info.liveId = bean.replyId //回放id
        info.recordId = bean.recordId //录制id
        info.viewerName = App.instance.userInfo!!.user.name
        // Type "20" uses the course's userId as the viewer token; other types use the logged-in
        // user's token.
        if (bean.type == "20")
            info.viewerToken = bean.userId
        else
            info.viewerToken = App.instance.userInfo!!.token
        // Login params are set before startLogin. ReplayLoginListener keeps this activity and the
        // course for the result tasks.
        DWLiveReplay.getInstance().setLoginParams(ReplayLoginListener(this,bean), info)
        DWLiveReplay.getInstance().startLogin()
    }

    /**
     * Logs in to the live SDK with the course's room and user ids and the logged-in user's name
     * and token. CcLiveLoginListener carries type, so the result task opens the waiting screen for
     * 1 or LivePlayDocActivity for 0.
     */
    fun doCcLiveLogin(bean: RespCourseTaskBean.RowsBean,type: Int ) {
        val info = LoginInfo()
        info.roomId = bean.roomId
        info.userId = bean.userId
        info.viewerName = App.instance.userInfo!!.user.name
        info.viewerToken = App.instance.userInfo!!.token
        DWLive.getInstance().setDWLiveLoginParams(CcLiveLoginListener(this,type,bean), info)
        DWLive.getInstance().startLogin()
    }

    /**
     * Sets up the 7-column week header and the day grid for the month that CalendarTool reports as
     * current. This is also where mDateEntityList and adapter are created.
     */
    private fun initCalendar() {
        findViewById<RecyclerView>(R.id.rv_week).layoutManager = GridLayoutManager(this, 7)
        findViewById<RecyclerView>(R.id.rv_week).adapter = object : BaseRecyclerAdapter<String>(weekList, R.layout.item_calendar_week, WeekItemClickListener) {     //申明布局
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String?, position: Int) {
                holder?.text(R.id.tv_week, weekList[position])
            }
        }
        mCalendarTool = CalendarTool(this)
        mNowCalendarPoint = mCalendarTool?.nowCalendar

        // The header shows x年y月, built from the point's year and month.
        findViewById<TextView>(R.id.calendar_bar_tv_date).text = "" + mNowCalendarPoint?.x.toString() + "年" + mNowCalendarPoint?.y + "月"
        mDateEntityList = mCalendarTool?.getDateEntityList(mNowCalendarPoint!!.x, mNowCalendarPoint!!.y)
        findViewById<RecyclerView>(R.id.rv_calendar).layoutManager = GridLayoutManager(this, 7)
        adapter = CalendarRecyclerViewAdapter(this, resources)
        adapter?.setDateList(mDateEntityList)
        findViewById<RecyclerView>(R.id.rv_calendar).adapter = adapter
    }

    /**
     * 上个月
     */
    private fun lastMonth() {
        // The current list is cleared first; setDateList then receives the new list.
        if (mDateEntityList != null) {
            mDateEntityList!!.clear()
        }
        mNowCalendarPoint = mCalendarTool?.nowCalendar
        // The month only changes while the year is between 1990 and 2037. Outside that range the
        // grid and header are not rebuilt, but selectMonth is still recomputed.
        if (mNowCalendarPoint?.x!! >= 1990 && mNowCalendarPoint?.x!! <= 2037) {
            // January wraps to December of the year before: month 1 gives getDateEntityList(year -
            // 1, 12).
            if (mNowCalendarPoint?.y!! - 1 <= 0) {
                mDateEntityList = mCalendarTool?.getDateEntityList(mNowCalendarPoint?.x!! - 1, 12)
            } else {
                mDateEntityList = mCalendarTool?.getDateEntityList(mNowCalendarPoint?.x!!, mNowCalendarPoint?.y!! - 1)
            }
            adapter?.setDateList(mDateEntityList)
            adapter?.notifyDataSetChanged()
            // The point is read again after getDateEntityList, and the header and selectMonth are
            // built from this value.
            mNowCalendarPoint = mCalendarTool?.nowCalendar
            findViewById<TextView>(R.id.calendar_bar_tv_date).text = "" + mNowCalendarPoint?.x.toString() + "年" + mNowCalendarPoint?.y + "月"
        }
        // Parsing year-month with yyyy-MM and formatting it again pads the month, so month 3
        // becomes 03.
        selectMonth = SimpleDateFormat("yyyy-MM").format(SimpleDateFormat("yyyy-MM").parse(mNowCalendarPoint?.x.toString() + "-" + mNowCalendarPoint?.y))
        getMonthDay()
    }

    /**
     * 下个月
     */
    private fun nextMonth() {
        mNowCalendarPoint = mCalendarTool?.nowCalendar
        if (mDateEntityList != null) {
            mDateEntityList!!.clear()
        }

        if (mNowCalendarPoint?.x!! >= 1990 && mNowCalendarPoint?.x!! <= 2037) {
            // December wraps to January of the next year: month 12 gives getDateEntityList(year +
            // 1, 1).
            if (mNowCalendarPoint?.y!! + 1 > 12) {
                mDateEntityList = mCalendarTool?.getDateEntityList(mNowCalendarPoint?.x!! + 1, 1)
            } else {
                mDateEntityList = mCalendarTool?.getDateEntityList(mNowCalendarPoint?.x!!, mNowCalendarPoint?.y!! + 1)
            }
            adapter?.setDateList(mDateEntityList)
            adapter?.notifyDataSetChanged()
            mNowCalendarPoint = mCalendarTool?.nowCalendar
            findViewById<TextView>(R.id.calendar_bar_tv_date).text = "" + mNowCalendarPoint?.x.toString() + "年" + mNowCalendarPoint?.y + "月"
        }
        // Same padding as in lastMonth; getMonthDay then marks the course days of the new month.
        selectMonth = SimpleDateFormat("yyyy-MM").format(SimpleDateFormat("yyyy-MM").parse(mNowCalendarPoint?.x.toString() + "-" + mNowCalendarPoint?.y))
        getMonthDay()
    }


    /**
     * Requests one page of 10 courses for selectDate. REFRESH resets currPage to 1; any other
     * state moves it forward by one before the request.
     */
    private fun getData(isRefresh: RefreshState) {
        if (isRefresh == RefreshState.REFRESH) {
            currPage = 1
        } else currPage += 1
        val map = mutableMapOf("page" to currPage.toString(),
                "rows" to "10", "myTime" to selectDate)
        HttpUtils.getApiManager().listCourseByCostType(map).enqueue(object : Callback<RespCourseTaskBean> {
            override fun onFailure(call: Call<RespCourseTaskBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // On failure, the refresh or load-more animation is ended according to the state,
                // and only a ConnectException shows a toast.
                if (isRefresh == RefreshState.REFRESH) {
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                } else {
                    if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@TodayCourseActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespCourseTaskBean>?, response: Response<RespCourseTaskBean>?) {
                if (isFinishing) {
                    return
                }
                val dailyTaskBean = response?.body()
                // Only a body with code 1 counts as success. Anything else ends the animation and
                // shows the generic failure toast.
                if (dailyTaskBean != null && dailyTaskBean.code == 1) {
                    success(isRefresh, dailyTaskBean.rows)
                } else {
                    if (isRefresh == RefreshState.REFRESH) {
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    } else {
                        if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    }
                    ToastUtil.showShort(this@TodayCourseActivity, "获取失败")
                }
            }
        })
    }

    /**
     * REFRESH replaces list and shows the empty view when there are no rows. Otherwise the rows
     * are appended, and an empty page marks the footer as having no more data.
     */
    private fun success(isRefresh: RefreshState, data: List<RespCourseTaskBean.RowsBean>) {
        if (isRefresh == RefreshState.REFRESH) {
            if (findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
            } else {
                findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showEmpty("今日暂无课程", true)

            }
            courseAadapter?.refresh(list)
        } else {
            findViewById<MultipleStatusView>(R.id.ll_loadingLayout).showContent()
            if (data.isNotEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                // list is extended here because onItemClick reads rows from it by position.
                list.addAll(data)
                courseAadapter?.loadMore(data)
            } else {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                ToastUtil.showShort(this, "没有更多数据了")
            }
        }
    }

    /**
     * Requests the days of selectMonth that have courses and sets isCourse on the matching day
     * cells. The wait dialog stays up until the response or failure arrives.
     */
    private fun getMonthDay() {
        customeDialog?.show()
        val map = mutableMapOf("myDate" to selectMonth)
        HttpUtils.getApiManager().listData(map).enqueue(object : Callback<RespDateBean> {
            override fun onFailure(call: Call<RespDateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                customeDialog?.dismiss()
                if (t is ConnectException) {
                    ToastUtil.showShort(this@TodayCourseActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespDateBean>?, response: Response<RespDateBean>?) {
                if (isFinishing) {
                    return
                }
                val dateBean = response?.body()
                // Cells are marked only on code 1 with a non-empty list; isCourse flags that are
                // already set are not cleared here.
                if (dateBean?.code == 1 && dateBean.list != null && dateBean.list.isNotEmpty()) {
                    for (i in dateBean.list) {
                        for (entity in mDateEntityList!!) {
                            // Each returned yyyy-MM-dd string is parsed again for every cell, then
                            // compared field by field.
                            val date = SimpleDateFormat("yyyy-MM-dd").parse(i)
                            var c: Calendar = Calendar.getInstance()
                            c.setTime(date)
                            // Calendar.MONTH counts from 0, so a returned month 03 reads as 2, and
                            // the +1 makes it match entity.month 3.
                            if (c.get(Calendar.YEAR) == entity.year && c.get(Calendar.MONTH) + 1 == entity.month && c.get(Calendar.DAY_OF_MONTH) == entity.day) {
                                entity.isCourse = true
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
                customeDialog?.dismiss()
            }
        })
    }

    override fun onDestroy() {
        // Closes the wait dialog before the activity is torn down, so no dialog window stays
        // attached to it.
        customeDialog?.dismiss()
        super.onDestroy()
    }
}
