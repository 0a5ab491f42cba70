/*
 * Shows one tab's lessons, picked by a position index into a serialized list of course rows, and
 * routes each tap to a player, a login, a buy or contract prompt, or a live-SDK login. initView
 * reads every setting from the arguments Bundle that newInstance builds. It then binds either the
 * recorded-lesson adapter or an inline adapter that labels each live or replay session by its time
 * window. A tap passes a double-click guard and then branches on tagStr, login state, buyType and
 * existContract; most entry paths post a lesson-user record to the server before starting the
 * player. The row and lesson indices of the last tapped lesson are kept with a static
 * playingFragment reference, so a VideoPostitonEvent from EventBus updates the playback record of
 * just that lesson.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.bokecc.sskt.CCInteractSession
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.AliPlayerMovieActivity
import com.jaltarel.ydwapp.activitys.ConfirmationOrderActivity
import com.jaltarel.ydwapp.activitys.PaySuccessAgreementActivity
import com.jaltarel.ydwapp.activitys.SmsLoginActivity
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean
import com.jaltarel.ydwapp.bean.RespIsSignBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.event.VideoPostitonEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerActivity
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import com.jaltarel.ydwapp.views.LinearBottomDividerDecoration
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_list_lesson.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also serves as the row click listener: it is passed to both adapters, and onItemClick's position
 * is the row within the current tab.
 */
class RespCourseListFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * All rows of the parent course; only the row at position is shown, and lesson taps index into
     * it as list[position].courseList[row].
     */
    private var list = ArrayList<RespCourseTaskListBean.RowsBean>()
    /**
     * "fragmentCourseList" selects the recorded-lesson adapter and click path; any other value
     * selects the live/replay task path.
     */
    private var tagStr: String = ""
    /**
     * Index of this tab's row in list; onItemClick's own position parameter hides it, hence
     * this.position there.
     */
    private var position: Int = 0

    /**
     * Held so setListAdapter can replace it after a playback record changes.
     */
    private var adapter: BaseRecyclerAdapter<RespCourseTaskListBean.RowsBean.CourseListBean>? = null

    /**
     * Kept so that a second tap while the prompt is open does not build another one.
     */
    private var popWindow: ChooseSureOrCancelWindow? = null
    /**
     * Same guard for the sign-contract prompt.
     */
    private var signpopWindow: ChooseSureOrCancelWindow? = null

    var classId = ""
    /**
     * 0 means the course is not bought, so task taps open the buy prompt instead of a lesson.
     */
    var buyType = 0

    var imgUrl: String? = ""
    var titleStr: String? = ""
    var buyNum: String? = ""
    var price: String? = ""
    var courseId: String? = ""
    var materialType = "1"
    /**
     * Forwarded to the order screen; the value "2" also makes task taps wait for a server contract
     * check before entry.
     */
    var existContract = "1"

    /**
     * Shown while a live-SDK login runs and dismissed on failure or when another session is
     * already playing.
     */
    internal var customeDialog: CustomWaitDialog? = null
    /**
     * Row and lesson indices of the last tapped lesson, read back when a VideoPostitonEvent
     * arrives.
     */
    private var posSCV = 0
    private var posSCW = 0

    private companion object {
        // The fragment whose lesson was opened last; only it handles VideoPostitonEvent.
        private var playingFragment: RespCourseListFragment? = null
    }

    /**
     * Called on an existing instance, this returns a fresh fragment whose Bundle carries every
     * setting; initView reads the strings back with !!, so none may be null once the fragment is
     * shown, and data must hold a row at index position.
     */
    fun newInstance(position: Int, data: ArrayList<RespCourseTaskListBean.RowsBean>, tagStr: String, buyType: Int,
                    imgUrl: String?, titleStr: String?, buyNum: String?, price: String?, courseId: String?,
                    materialType: String, existContract: String, classId: String): RespCourseListFragment {
        val fragment = RespCourseListFragment()
        val bundle = Bundle()
        bundle.putInt("position", position)
        bundle.putString("tagStr", tagStr)
        bundle.putInt("buyType", buyType)
        bundle.putString("imgUrl", imgUrl)
        bundle.putString("titleStr", titleStr)
        bundle.putString("buyNum", buyNum)
        bundle.putString("price", price)
        bundle.putString("courseId", courseId)
        bundle.putString("materialType", materialType)
        bundle.putString("existContract", existContract)
        bundle.putString("classId", classId)
        bundle.putSerializable("listBean", data)
        fragment.arguments = bundle
        return fragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_list_lesson
    }

    override fun initData() {

    }

    override fun initListener() {
    }

    /**
     * Runs once the view exists; the EventBus registration here is balanced by unregister in
     * onDestroy.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        if (arguments != null) {
            tagStr = arguments?.getString("tagStr")!!
            position = arguments?.getInt("position", 0)!!
            buyType = arguments?.getInt("buyType", 0)!!

            imgUrl = arguments?.getString("imgUrl")!!
            titleStr = arguments?.getString("titleStr")!!
            buyNum = arguments?.getString("buyNum")!!
            price = arguments?.getString("price")!!
            courseId = arguments?.getString("courseId")!!
            materialType = arguments?.getString("materialType")!!
            existContract = arguments?.getString("existContract")!!
            classId = arguments?.getString("classId")!!
            // The unchecked cast depends on newInstance having stored an ArrayList of rows under
            // "listBean".
            list = arguments?.getSerializable("listBean") as ArrayList<RespCourseTaskListBean.RowsBean>
        }

        // Set before either adapter so rows lay out vertically; setTaskAdapter sets a layout
        // manager again.
        rv_listLesson.layoutManager = LinearLayoutManager(activity)

        if (tagStr == "fragmentCourseList") {
            setListAdapter()
        } else {
            setTaskAdapter()
        }

    }

    override fun onClick(view: View) {

    }

    override fun initImmersionBar() {
    }

    /**
     * 加载录播课程数据
     */
    private fun setListAdapter() {
        // Binds the lessons of row position; called again after a playback record update so the
        // rows show the new value.
        val listLesson = list[position].courseList
        adapter = RespCourseListAdapter(this, listLesson, R.layout.item_live_lesson_two, this)
        rv_listLesson.adapter = adapter
    }

    /**
     * Set by the early-entry branch of IntentToActivity and sent to WaitPlayingActivity in
     * milliseconds.
     */
    internal var startTime: Date? = null

    /**
     * 加载直播课程数据
     */
    private fun setTaskAdapter() {
        // Binds the same lesson list with an inline adapter that decides per row between a replay
        // entry, a status label and an online badge.
        val listLesson = list[position].courseList
        adapter = object : BaseRecyclerAdapter<RespCourseTaskListBean.RowsBean.CourseListBean>(listLesson, R.layout.item_course_tasks, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCourseTaskListBean.RowsBean.CourseListBean?, position: Int) {

                // A missing title shows as empty text, and missing start or end times leave the
                // listen time empty.
                holder?.text(R.id.tv_taskName, model?.title ?: "")
                if (model?.startTime != null && model.invalidDate != null) {
                    // Compares only the yyyy-MM-dd part of both times; on the same day the end is
                    // cut to its clock time, so start "D 09:00:00" and end "D 11:00:00" show as "D
                    // 09:00:00~11:00:00", while on different days both full strings are shown.
                    if (SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model.startTime))
                            == SimpleDateFormat("yyyy-MM-dd").format(SimpleDateFormat("yyyy-MM-dd").parse(model.invalidDate))) {
                        holder?.text(R.id.tv_listenTime, model.startTime + "~" + SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model.invalidDate)))
                    } else {
                        holder?.text(R.id.tv_listenTime, model.startTime + "~" + model.invalidDate)
                    }
                } else {
                    holder?.text(R.id.tv_listenTime, "")
                }

                // Type "1" is a replay row, showing only the play icon; any other type is a live
                // row, whose state comes from videoUrl and the clock.
                if (model?.type != null) {
                    if (model.type == "1") {
                        // 回放会
                        holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.VISIBLE
                        holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.tv_classStatus)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.tv_listenTime)!!.visibility = View.GONE
                    } else {
                        // 直播会
                        holder?.findViewById<View>(R.id.tv_listenTime)!!.visibility = View.VISIBLE
                        // A non-blank videoUrl on a live row means a recording exists, so the row
                        // looks like a replay row while the listen time stays visible.
                        if (model.videoUrl != null && model.videoUrl!!.trim().isNotEmpty()) {
                            holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.VISIBLE
                            holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                            holder?.findViewById<View>(R.id.tv_classStatus)!!.visibility = View.GONE
                        } else {
                            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            // Formatting now and parsing it back drops the milliseconds, so the
                            // checks below compare whole seconds.
                            val nowTime = sdf.parse(sdf.format(Date(System.currentTimeMillis())))
                            val starttime = sdf.parse(model.startTime)
                            // The three checks are independent: now before start shows the
                            // not-started label, now at or after end shows the ended label, and
                            // start <= now < end shows the online badge; for 10:00:00 to 11:00:00,
                            // 10:59:59 is online and 11:00:00 is ended. If end is not after start,
                            // the online range is empty.
                            val endtime = sdf.parse(model.invalidDate)
                            // 课程尚未开始（直播）
                            if (nowTime.time < starttime.time) {
                                holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.tv_classStatus)!!.visibility = View.VISIBLE
                                holder?.text(R.id.tv_classStatus, "课程尚未开始")
                            }
                            // 课程已结束（直播）
                            if (nowTime.time >= endtime.time) {
                                holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.tv_classStatus)!!.visibility = View.VISIBLE
                                holder?.text(R.id.tv_classStatus, "课程已结束")
                            }
                            // 直播中
                            if (nowTime.time in starttime.time until endtime.time) {
                                holder?.findViewById<View>(R.id.iv_play)!!.visibility = View.GONE
                                holder?.findViewById<View>(R.id.rl_online)!!.visibility = View.VISIBLE
                                holder?.findViewById<View>(R.id.tv_classStatus)!!.visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }

        // Only the task list gets the bottom divider and a layout manager built from context.
        rv_listLesson?.addItemDecoration(LinearBottomDividerDecoration(1))
        rv_listLesson?.layoutManager = LinearLayoutManager(context)
        rv_listLesson?.adapter = adapter
    }

    /**
     * Posts the lesson id with type "2"; any HTTP response, even an error status, posts
     * MyCourseRefreshEvent so course lists reload, and a network failure is ignored.
     */
    private fun insertCorsLesperiodUser(corsLesperiodId: String) {
        val maps = mutableMapOf("corsLesperiodId" to corsLesperiodId, "type" to "2")
        val body = HttpUtils.getBody(maps)
        val callback = HttpUtils.getApiManager().insertCorsLesperiodUser(body)
        callback.enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                // The reply can arrive after the fragment is detached, and then nothing is posted.
                if (activity == null) return
                EventBus.getDefault().post(MyCourseRefreshEvent())
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
            }
        })
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Every path first drops a tap that ButtonUtils reports as a fast double click.
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        // Recorded lessons open without login or purchase checks.
        if (tagStr == "fragmentCourseList") {
            // The stored record string is multiplied by 1000 and truncated for the player, so
            // "12.5" becomes 12500L and a null or empty record becomes 0L.
            val listLesson = list[this.position].courseList[position]
            // The report is sent before the player starts, and neither waits for the other.
            insertCorsLesperiodUser(listLesson.id.toString())
            //录播课
            activity?.startActivity(Intent(activity, AliPlayerMovieActivity::class.java)
                    .putExtra("play_path", listLesson.videoUrl)
                    .putExtra("title", listLesson.title)
                    .putExtra("courseId", listLesson.id)
                    .putExtra("record", if (TextUtils.isEmpty(listLesson.record)) 0L else (listLesson.record!!.toDouble() * 1000).toLong())
                    .putExtra("classId", classId)
                    .putExtra("type", 1)
            )
            // Remembers the tapped lesson and marks this fragment as the one that applies the next
            // VideoPostitonEvent.
            posSCV = this.position
            posSCW = position
            playingFragment = this
        } else {
            // Task lessons need a logged-in user; loginType is set to 1 before the SMS login
            // screen opens.
            if (App.instance.userInfo == null) {
                App.instance.loginType = 1
                context?.startActivity(Intent(context, SmsLoginActivity::class.java))
                return
            }
            // Unbought courses open the buy prompt and never reach a lesson.
            if (buyType == 0) {
                showSelectPop()
            } else {
                // Indices are saved before the contract check, so they point at this lesson even
                // if the sign prompt stops entry.
                posSCV = this.position
                posSCW = position
                playingFragment = this
                // Only "2" waits for the contract check; other values go straight to
                // IntentToActivity.
                if (existContract == "2") {
                    isSignContractByClassId(list[this.position].courseList[position])
                } else {
                    IntentToActivity(list[this.position].courseList[position])
                }

            }
        }
    }

    /**
     * Every fragment instance is registered, but only playingFragment applies the event, on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConpletionPlayEvent(event: VideoPostitonEvent) {
        // Uses the indices saved on the last lesson tap; both start at 0.
        if (playingFragment !== this) return
        // Stores the reported position as a string record; the recorded list rebuilds its adapter
        // to show it, while the task list keeps its adapter.
        list[posSCV].courseList[posSCW].record = event.position.toString()
        if (tagStr == "fragmentCourseList") {
            setListAdapter()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Clearing only when it is this fragment releases the destroyed one without dropping
        // another fragment's claim.
        if (playingFragment === this) playingFragment = null
    }

    /**
     * 判断是否签合同
     */
    private fun isSignContractByClassId(courseTaskBean: RespCourseTaskListBean.RowsBean.CourseListBean) {
        // Asks the server whether the contract for classId is signed; a network failure is
        // ignored, so the tap then has no effect.
        val callback = HttpUtils.getApiManager().isSignContractByClassId(classId)
        callback.enqueue(object : Callback<RespIsSignBean> {
            override fun onFailure(call: Call<RespIsSignBean>?, t: Throwable?) {
            }

            override fun onResponse(call: Call<RespIsSignBean>?, response: Response<RespIsSignBean>?) {
                // Skipped when the fragment has lost its context before the reply.
                if (context == null) return
                val body = response?.body()
                if (body != null && body.code != null) {
                    // Code 1 lets the user in; any other code with an order id opens the sign
                    // prompt; a null body or code, or no order id, does nothing.
                    if (body.code == 1) {
                        IntentToActivity(courseTaskBean)
                    } else if (body.order != null && body.order.id != null) {
                        showUnSign(body.order.id, classId, body.order.payAmt)
                    }
                }
            }
        })
    }

    /**
     * 进入直播间
     */
    private fun IntentToActivity(courseTaskBean: RespCourseTaskListBean.RowsBean.CourseListBean) {
        // Routes by type and fields: type "1" is a recorded video, other types with a non-blank
        // videoUrl are replays, and other types without one are live sessions gated by time; a
        // null type does nothing.
        Logger.e(courseTaskBean.videoUrl)
        if (courseTaskBean.type != null) {
            if (courseTaskBean.type == "1") {
                // Reports the view, then opens the recorded player with the same record conversion
                // as onItemClick.
                insertCorsLesperiodUser(courseTaskBean.id.toString())
                //录播课
                context?.startActivity(Intent(activity, AliPlayerMovieActivity::class.java)
                        .putExtra("play_path", courseTaskBean.videoUrl)
                        .putExtra("title", courseTaskBean.title)
                        .putExtra("courseId", courseTaskBean.id)
                        .putExtra("classId", classId)
                        .putExtra("record", if (TextUtils.isEmpty(courseTaskBean.record)) {
                            0L
                        } else {
                            (courseTaskBean.record!!.toDouble() * 1000).toLong()
                        })
                        .putExtra("type", 1)
                )
            } else {
                if (courseTaskBean.videoUrl != null && courseTaskBean.videoUrl!!.trim().isNotEmpty()) {
                    insertCorsLesperiodUser(courseTaskBean.id.toString())
                    // Types "20" and "21" log in through DWLiveReplay; the dialog shows first and
                    // is dismissed at once if Constant.isPlaying says a session is already active.
                    if (courseTaskBean.type == "20" || courseTaskBean.type == "21") {
                        customeDialog?.show()
                        if (!Constant.isPlaying) {
                            doReplayLogin(courseTaskBean)
                        } else {
                            customeDialog?.dismiss()
                        }
                    } else {
                        // Other replay types fill an InitParam from replyId and replyToken and
                        // store it in ConfigApp before PlayerActivity starts.
                        var initParam = InitParam()
                        if (null != courseTaskBean.videoUrl) {
                            initParam.domain = ToolUtils.getDomain(courseTaskBean.videoUrl)
                        }
                        initParam.liveId = courseTaskBean.replyId
                        initParam.loginAccount = ""
                        initParam.loginPwd = ""
                        initParam.nickName = App.instance.userInfo?.user?.name

                        initParam.joinPwd = courseTaskBean.replyToken
                        // A videoUrl containing "webcast" selects ServiceType.WEBCAST; any other
                        // URL selects TRAINING.
                        if (courseTaskBean.videoUrl?.contains("webcast") == true) {
                            initParam.serviceType = ServiceType.WEBCAST
                        } else {
                            initParam.serviceType = ServiceType.TRAINING
                        }
                        // Adds 1000000000 to the user id, so id 42 becomes 1000000042; the !!
                        // requires a logged-in user with an id.
                        initParam.userId = 1000000000L + App.instance.userInfo?.user?.id!!
                        ConfigApp.getIns().initParam = initParam
                        context?.startActivity(Intent(context, PlayerActivity::class.java).putExtra("title", courseTaskBean.title).putExtra("courseId", courseTaskBean.id))
                    }
                } else {
                    // The result of ToolUtils.TimeCompareTo on startTime and addTime(invalidDate)
                    // picks the path: 1 enters now; otherwise a 0 from comparing startTime with
                    // invalidDate leads to the early-entry check, and anything else shows the
                    // not-live toast.
                    if (ToolUtils.TimeCompareTo(courseTaskBean.startTime, ToolUtils.addTime(courseTaskBean.invalidDate)) == 1) {
                        insertCorsLesperiodUser(courseTaskBean.id.toString())
                        // Type "20" goes through ParseMsgUtil and CCInteractSession, "21" through
                        // DWLive, and others through InitParam and PlayerOnLineActivityEx; the 0
                        // passed here, against 1 in the early branch, is forwarded to the login
                        // callbacks.
                        if (courseTaskBean.type == "20") {
                            goToCcStudent(courseTaskBean, 0)
                        } else if (courseTaskBean.type == "21") {
                            doCcLiveLogin(courseTaskBean, 0)
                        } else {
                            initGensee(courseTaskBean)
                            context?.startActivity(Intent(context, PlayerOnLineActivityEx::class.java).putExtra("title", courseTaskBean.title).putExtra("courseId", courseTaskBean.id))
                        }
                    } else if (ToolUtils.TimeCompareTo(courseTaskBean.startTime, courseTaskBean.invalidDate) == 0) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val nowTime = sdf.parse(sdf.format(Date(System.currentTimeMillis())))
                        startTime = sdf.parse(courseTaskBean.startTime)
                        // Entry opens 20 minutes before start: for start 10:00:00, at 09:30:00 the
                        // sum 09:50:00 is still earlier and the toast shows, while at 09:45:00 the
                        // sum is 10:05:00 and entry goes on.
                        if (nowTime.time + (20 * 60 * 1000) < startTime!!.time) {
                            ToastUtil.showShort(context, "最多可提前20分钟进入")
                            return
                        }
                        // Same routing with 1, except that the default type opens
                        // WaitPlayingActivity with the start time instead of the live player.
                        if (courseTaskBean.type == "20") {
                            goToCcStudent(courseTaskBean, 1)
                        } else if (courseTaskBean.type == "21") {
                            doCcLiveLogin(courseTaskBean, 1)
                        } else {
                            initGensee(courseTaskBean)
                            if (context != null) {
                                context?.startActivity(Intent(context, WaitPlayingActivity::class.java)
                                        .putExtra("startTime", startTime?.time).putExtra("courseId", courseTaskBean.id)
                                        .putExtra("classType", "2"))
                            }
                        }
                    } else {
                        ToastUtil.showShort(context, "非直播时间")
                    }
                }
            }
        }
    }

    /**
     * Fills InitParam from the live fields studentJoinUrl, roomId and studentToken, where the
     * replay branch uses videoUrl, replyId and replyToken; the domain stays unset when
     * studentJoinUrl is null.
     */
    private fun initGensee(bean: RespCourseTaskListBean.RowsBean.CourseListBean) {
        var initParam = InitParam()
        if (null != bean.studentJoinUrl) {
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
        // Same user id offset as the replay branch, with the same logged-in requirement.
        initParam.userId = 1000000000L + App.instance.userInfo?.user?.id!!
        ConfigApp.getIns().initParam = initParam
    }

    /**
     * Parses studentJoinUrl first; the dialog shows on start and is dismissed on failure.
     */
    private fun goToCcStudent(bean: RespCourseTaskListBean.RowsBean.CourseListBean, type: Int) {
        ParseMsgUtil.parseUrl(context, bean.studentJoinUrl, object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                customeDialog?.show()
            }

            override fun onSuccess() {
                // Login runs only when no session is playing; role 1 is passed, and the entry type
                // and lesson id are carried through to join.
                if (!Constant.isPlaying) {
                    login(bean.roomId, bean.userId, 1, type, bean.id)
                } else {
                    customeDialog?.dismiss()
                }
            }

            override fun onFailure(err: String?) {
                customeDialog?.dismiss()
            }

        })
    }

    /**
     * 登录
     */
    private fun login(mRoomId: String, mUserId: String, mRole: Int, type: Int, courseId: Int) {
        // Logs in with the current user's name and token and Constant.mAreaCode, so userInfo must
        // be non-null.
        CCInteractSession.getInstance().login(mRoomId, mUserId, mRole, App.instance.userInfo!!.user.name, App.instance.userInfo!!.token,
                Constant.mAreaCode, object : CCInteractSession.OnLoginStatusListener {
            override fun onSuccess() {
                join(type, courseId);
            }

            // Failure clears Constant.isPlaying so a later tap can try again.
            override fun onFailed(msg: String?) {
                customeDialog?.dismiss();
                Constant.isPlaying = false;
            }
        });
    }

    /**
     * Sets Constant.isPlaying before joining so that later taps see a session in progress, and
     * attaches the warm-video listener before joinRoom.
     */
    private fun join(type: Int, courseId: Int) {
        // 加入直播间
        Constant.isPlaying = true;
        CCInteractSession.getInstance().setOnWarmVideoListener(WarmVideoListener)
        // JoinCallback receives this fragment, the entry type and the lesson id.
        CCInteractSession.getInstance().joinRoom(JoinCallback(this, type, courseId))
    }

    private fun doReplayLogin(bean: RespCourseTaskListBean.RowsBean.CourseListBean) {
        // Marked as playing before the async login, which the isPlaying check in IntentToActivity
        // relies on.
        Constant.isPlaying = true
        val rli = ReplayLoginInfo()
        rli.userId = bean.userId
        rli.roomId = bean.roomId
        rli.liveId = bean.replyId
        rli.recordId = bean.recordId
        rli.viewerName = App.instance.userInfo!!.user.name
        // Type "20" uses the lesson's userId as viewer token; other types use the user's session
        // token.
        if (bean.type == "20") {
            rli.viewerToken = bean.userId
        } else {
            rli.viewerToken = App.instance.userInfo!!.token
        }
        // Login parameters are set before startLogin; ReplayLoginListener receives this fragment
        // and the lesson.
        DWLiveReplay.getInstance().setLoginParams(ReplayLoginListener(this, bean), rli)
        DWLiveReplay.getInstance().startLogin()
    }

    /**
     * Logs in to the live room with the lesson's room and user ids and the current user's name and
     * token.
     */
    fun doCcLiveLogin(bean: RespCourseTaskListBean.RowsBean.CourseListBean, type: Int) {
        val loginInfo = LoginInfo()
        loginInfo.roomId = bean.roomId
        loginInfo.userId = bean.userId
        loginInfo.viewerName = App.instance.userInfo!!.user.name
        loginInfo.viewerToken = App.instance.userInfo!!.token

        // CcLoginListener receives this fragment, the entry type (0 now, 1 early) and the lesson.
        DWLive.getInstance().setDWLiveLoginParams(CcLoginListener(this, type, bean), loginInfo);
        DWLive.getInstance().startLogin();
    }

    /**
     * 弹出确定取消框
     */
    private fun showSelectPop() {
        // A new window is built only when none is showing; if one is, the method returns before
        // showAtLocation, so taps never stack prompts.
        if (this.popWindow == null || !this.popWindow!!.isShowing) {
            this.popWindow = ChooseSureOrCancelWindow(activity, R.string.pay_to_study, "再看看", "立即抢购", "#ff999999", "#ff4e00", object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.btn_cancel -> {
                            // btn_cancel opens the order screen, with buyType sent as the string
                            // "0"; btn_confirm only closes the prompt.
                            context?.startActivity(Intent(context, ConfirmationOrderActivity::class.java)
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
                        R.id.btn_confirm -> {
                            // 弹框确定
                            popWindow?.dismiss()
                        }
                    }
                }
            })
        } else {
            return
        }
        // Shown at the bottom of ll_parentss from the synthetic layout import.
        popWindow?.showAtLocation(ll_parentss, Gravity.BOTTOM, 0, 0)
    }

    /**
     * 弹出下单成功 待签合同 的确定取消框
     */
    private fun showUnSign(orderId: String, classId: String, price: String) {
        // Same single-window guard as showSelectPop, for orders that are placed but not yet
        // signed; orderId, classId and price are captured for the contract screen.
        if (this.signpopWindow == null || !this.signpopWindow!!.isShowing) {
            this.signpopWindow = ChooseSureOrCancelWindow(activity, R.string.pay_success_unsign, "等会再签", "去签字", "#ff999999", "#ff4e00", object : View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.btn_cancel -> {
                            // btn_cancel opens the contract screen with fromType "1"; btn_confirm
                            // only closes the prompt.
                            context?.startActivity(Intent(context, PaySuccessAgreementActivity::class.java)
                                    .putExtra("orderId", orderId)
                                    .putExtra("fromType", "1")
                                    .putExtra("classId", classId)
                                    .putExtra("price", price))
                            signpopWindow?.dismiss()
                        }
                        R.id.btn_confirm -> {
                            // 弹框确定
                            signpopWindow?.dismiss()
                        }
                    }
                }
            })
        } else {
            return
        }
        // Anchored at the bottom of ll_parentss, like the buy prompt.
        signpopWindow?.showAtLocation(ll_parentss, Gravity.BOTTOM, 0, 0)
    }
}
