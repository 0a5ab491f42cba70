/*
 * Shows a popup list of upcoming lessons and sends a tap on an item into one of three live-class
 * paths. The adapter built in initView reads the shared list that initData fills. Each tap first
 * checks the lesson's time window, then picks a path by type: "20" parses the join URL, logs in
 * and joins a room on the interactive SDK; "21" logs into the live SDK; any other type fills
 * Gensee parameters and opens the online player. A lesson opened early goes to WaitPlayingActivity
 * with the parsed start time, and every tap finishes the popup whichever path it took.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.bokecc.sdk.mobile.live.DWLive
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.LoginInfo
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.bokecc.sskt.CCInteractSession
import com.gensee.common.ServiceType
import com.gensee.entity.InitParam
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseRemindBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.cclive.util.ParseMsgUtil
import com.jaltarel.ydwapp.cclive.util.SPUtil
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.live.ConfigApp
import com.jaltarel.ydwapp.live.PlayerOnLineActivityEx
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.pop_remind.*
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseRemindActivity : BaseActivity(), View.OnClickListener {
    /**
     * Backing list shared by the adapter and the click handler; initData fills it, and clicks
     * index it by the position bound to the row.
     */
    private var list: MutableList<CourseRemindBean.ListBean> = mutableListOf()
    private var adapter:BaseRecyclerAdapter<CourseRemindBean.ListBean>?=null
    /**
     * Start time of the lesson chosen for early entry, parsed only in that branch. Its millis go
     * into each WaitPlayingActivity intent, and it stays null when a lesson is opened through the
     * direct-entry branch.
     */
    var startTime: Date?=null
    /**
     * Dialog built on first use; it is shown while the interactive-room URL is parsed and
     * dismissed on each failure or once the room is joined.
     */
    private val customeDialog by lazy { CustomWaitDialog(this, false) }
    fun showCustomWaitDialog() = customeDialog.show()
    fun dismissCustomWaitDialog() = customeDialog.dismiss()

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.run {
            // Light status-bar text on the popup's status-bar colour.
            statusBarDarkFont(false)?.statusBarColor(R.color.color_80000000)?.init()
        }
    }

    override fun getContentView(): Int {
        // This layout supplies courseRv and closeIv, which are used through the synthetic import.
        return R.layout.pop_remind
    }

    override fun initView() {
        courseRv.layoutManager=LinearLayoutManager(this)
        // Binds class name, start time and title into each row; null name or title shows empty
        // text.
        adapter = object : BaseRecyclerAdapter<CourseRemindBean.ListBean>(list,R.layout.item_course_remind,null){
            override fun onBindViewHolder(holder: SmartViewHolder?, model: CourseRemindBean.ListBean?, position: Int) {
                holder?.text(R.id.classTv, model?.className?:"")
                holder?.text(R.id.timeTv, if (model?.courseLesperiod!!.startTime != null) {
                    // Reformats the full timestamp to its clock part, so a startTime ending in
                    // 19:30:00 is shown as "19:30:00".
                    SimpleDateFormat("HH:mm:ss").format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(model?.courseLesperiod!!.startTime))
                } else "")
                holder?.text(R.id.titleTv, model?.courseLesperiod!!.title?:"")
                // The listener reads list[position], using the position captured when the row was
                // bound.
                holder?.findViewById<View>(R.id.goTv)!!.setOnClickListener {
                    val startTime = list[position].courseLesperiod.startTime
                    val invalidDate = list[position].courseLesperiod.invalidDate
                    // A TimeCompareTo result of 1 takes the direct-entry branch (type 0). A result
                    // of 0 is checked for early entry (type 1). Any other result shows the
                    // not-live toast.
                    if (ToolUtils.TimeCompareTo(startTime, invalidDate) == 1){
                        //插入记录
                        insertCorsLesperiodUser(list[position].courseLesperiod.id.toString())
                        if (list[position].courseLesperiod.type == "20") {
                            goToCcStudent(list[position].courseLesperiod, 0)
                        } else if (list[position].courseLesperiod.type == "21") {
                            doCcLiveLogin(list[position].courseLesperiod, 0)
                        } else {
                            // Gensee parameters are stored in ConfigApp before startActivity, so
                            // they are already set when the player screen opens.
                            initGensee(list[position].courseLesperiod)
                            val playerIntent = Intent(this@CourseRemindActivity, PlayerOnLineActivityEx::class.java)
                                .putExtra("title", list[position].courseLesperiod.title)
                                .putExtra("courseId",  list[position].courseLesperiod.id)
                            startActivity(playerIntent)
                        }
                    }else{
                        if (ToolUtils.TimeCompareTo(startTime, invalidDate) == 0) {
                            // Formats and reparses the current time, which drops its milliseconds
                            // before the comparison.
                            val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                    Date(System.currentTimeMillis())
                                )
                            )
                            // Entry is allowed once now plus 20 minutes (1,200,000 ms) reaches the
                            // start. With a start of 19:30:00, a tap at 19:10:00 passes and a tap
                            // at 19:09:59 gets the toast.
                            this@CourseRemindActivity.startTime=SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(
                                startTime
                            )
                            //最多提前20分钟进入
                            if ((date.time + (1000 * 60 * 20)) >= this@CourseRemindActivity.startTime!!.time) {
                                if (list[position].courseLesperiod.type == "20") {
                                    goToCcStudent(list[position].courseLesperiod, 1)
                                } else if (list[position].courseLesperiod.type == "21") {
                                    doCcLiveLogin(list[position].courseLesperiod, 1)
                                } else {
                                    // classType "2" marks the Gensee path; the interactive path
                                    // sends "0" and the live path sends "1".
                                    initGensee(list[position].courseLesperiod)
                                    //提前进入直播间
                                    val intent = Intent(this@CourseRemindActivity, WaitPlayingActivity::class.java)
                                        .putExtra("startTime", this@CourseRemindActivity.startTime?.time as Serializable?)
                                        .putExtra("classType", "2")
                                        .putExtra("courseId",  list[position].courseLesperiod.id)
                                    startActivity(intent)
                                }
                            } else {
                                ToastUtil.showShort(this@CourseRemindActivity,"最多可提前20分钟进入")
                            }
                        }else{
                            ToastUtil.showShort(this@CourseRemindActivity,"非直播时间")
                        }
                    }
                    // Runs after every branch, including the toasts, so the popup closes on any
                    // tap of the go button.
                    finish()
                }
            }

        }
        courseRv.adapter=adapter
    }

    override fun initListener() {
        closeIv.setOnClickListener(this)
    }

    override fun initData() {
        if (intent.hasExtra("data")){
                val bean: CourseRemindBean = intent.getParcelableExtra("data")
                list.addAll(bean.list)
                // Without a "data" extra the list stays empty and no rows are shown.
                adapter!!.refresh(list)
        }
    }
    /**
     * 记录所上课程
     */
    fun insertCorsLesperiodUser(corsLesperiodId: String) {
        val params = mutableMapOf<String, String>()
        params["corsLesperiodId"] = corsLesperiodId
        // Sends the lesson id with type "2". A failure is ignored. Any response, whether its
        // status is success or error, posts MyCourseRefreshEvent unless the popup is already
        // finishing.
        params["type"] = "2"
        HttpUtils.getApiManager()
            .insertCorsLesperiodUser(HttpUtils.getBody(params))
            .enqueue(object : Callback<RespStateBean> {
                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {

                }

                override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                    if (isFinishing) {
                        return
                    }
                    EventBus.getDefault().post(MyCourseRefreshEvent())
                }

            })
    }
    /**
     * Only the close icon is registered to this listener, in initListener.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.closeIv -> finish()
        }
    }
    fun initGensee(bean: CourseRemindBean.ListBean.CourseLesperiodBean) {
        val param = InitParam()
        if(bean.studentJoinUrl!=null){
            // The domain is taken from the join URL only when that URL is present.
            param.domain = ToolUtils.getDomain(bean.studentJoinUrl)
        }
        // The room and the student token come from the lesson; the login account and password are
        // left blank, and the nickname is the signed-in user's name.
        param.liveId = bean.roomId
        param.loginAccount = ""
        param.loginPwd = ""
        param.nickName=App.instance.userInfo?.user?.name
        param.joinPwd = bean.studentToken
        // URLs containing "webcast" use WEBCAST; all others use TRAINING.
        val isNormal = bean.studentJoinUrl.contains("webcast")
        if (isNormal) {
            param.serviceType  = ServiceType.WEBCAST;
        } else {
            param.serviceType  = ServiceType.TRAINING;
        }
        // Offsets the app user id, so an id of 42 becomes 1000000042.
        param.userId = 1000000000L + App.instance.userInfo?.user?.id!!
        ConfigApp.getIns().initParam=param
    }

    /**
     * [type] 0直接跳（课程开始时） 1提前进入等侯（课程开始前）
     */
    fun goToCcStudent(bean: CourseRemindBean.ListBean.CourseLesperiodBean,type:Int) {
        // Parses the join URL first. The wait dialog is shown from onStart until URL parsing,
        // login or join fails, or until the room is joined.
        ParseMsgUtil.parseUrl(this, bean.studentJoinUrl, object : ParseMsgUtil.ParseCallBack {
            override fun onStart() {
                showCustomWaitDialog()
            }

            override fun onSuccess() {
                // Constant.isPlaying blocks a second login while a session is active; in that case
                // only the dialog is closed.
                if (!Constant.isPlaying){
                    login(bean.roomId,bean.userId,1,type,bean.id.toInt())
                } else{
                    dismissCustomWaitDialog()
                }
            }

            override fun onFailure(err: String?) {
                Log.e("TAG","Player==>"+err)
                dismissCustomWaitDialog()
            }
        })
    }

    /**
     * 登录互动直播间
     *
     * @param mRoomId    房间id
     * @param mUserId    用户id
     * @param mRole      登录角色
     */
    private fun login(mRoomId: String, mUserId: String, mRole: Int,type:Int,courseId:Int) {
        // Logs in with role 1, the current user's name and token, and Constant.mAreaCode. Success
        // hands the same type and course id to join; failure clears isPlaying.
        CCInteractSession.getInstance().login(mRoomId, mUserId, mRole, App.instance.userInfo!!.user.name, App.instance.userInfo!!.token, Constant.mAreaCode, object : CCInteractSession.OnLoginStatusListener {
            override fun onSuccess() {
                join(type,courseId)
            }

            override fun onFailed(p0: String?) {
                Log.e("TAG","Player==>"+p0)
                dismissCustomWaitDialog()
                Constant.isPlaying=false
            }
        })
    }

    private fun join(type:Int,courseId:Int) {
        // Set before joining so a repeated tap is refused in goToCcStudent; it is cleared again if
        // the join fails.
        Constant.isPlaying=true
            CCInteractSession.getInstance().setOnWarmVideoListener(object : CCInteractSession.OnWarmVideoListener {
                override fun getVideoUrl(p0: String?) {
                    // Stores the warm-up video URL under "app_playurl" in SPUtil.
                    SPUtil.getIntsance().put("app_playurl", p0);
                }

            })
        CCInteractSession.getInstance().joinRoom(object : CCInteractSession.AtlasCallBack<Void> {
            override fun onSuccess(p0: Void?) {
                // The popup is already finishing (every tap closes it), so the room starts all the
                // same; the dialog is dismissed only while the popup's window is still there.
                // The room-join callback hops to the UI thread before starting activities or
                // touching the dialog.
                OkHttpUtils.runOnUiThread {
                    // Type 1 opens the waiting screen with classType "0" and the saved start time;
                    // type 0 opens StudentActivity; any other value starts nothing.
                    if(type==1){
                        val intent = Intent(this@CourseRemindActivity,WaitPlayingActivity::class.java)
                            .putExtra("startTime", this@CourseRemindActivity.startTime?.time as Serializable?)
                            .putExtra("classType", "0")
                            .putExtra("courseId",  courseId)
                        startActivity(intent)
                    }else if( type==0){
                        val intent= Intent(this@CourseRemindActivity, StudentActivity::class.java)
                            .putExtra("courseId",  courseId)
                        startActivity(intent)
                    }
                    if (!isDestroyed) dismissCustomWaitDialog()
                }
            }

            override fun onFailure(err: String) {
                Log.e("TAG","Player==>"+err)
                // The isPlaying reset and the dialog dismissal run on the UI thread, as on the
                // success path.
                OkHttpUtils.runOnUiThread {
                    Constant.isPlaying=false
                    dismissCustomWaitDialog()
                }
            }

        })

    }
    /**
     * [type] 0直接跳（课程开始时）1提前进入等侯
     */
    fun doCcLiveLogin(bean: CourseRemindBean.ListBean.CourseLesperiodBean,type: Int) {
        // Login info for the live SDK, filled from the lesson's room and user ids and the
        // signed-in user's name and token.
        var info = LoginInfo().apply {
            roomId=bean.roomId
            userId=bean.userId
            viewerName=App.instance.userInfo!!.user.name//用户昵称
            viewerToken=App.instance.userInfo!!.token
        }
        // The listener and info are registered before startLogin below, which begins the login
        // they serve.
        DWLive.getInstance().setDWLiveLoginParams(object : DWLiveLoginListener{
            override fun onLogin(templateInfo: TemplateInfo, viewer: Viewer, roomInfo: RoomInfo, publishInfo: PublishInfo) {
                //登录成功回调，返回各种信息
                OkHttpUtils.runOnUiThread {
                    // Type 1 opens the waiting screen with classType "1"; type 0 opens
                    // LivePlayDocActivity. This path never shows the wait dialog.
                    if(type==1){
                        //提前进入等侯
                        val intent = Intent(this@CourseRemindActivity,WaitPlayingActivity::class.java)
                            .putExtra("startTime", this@CourseRemindActivity.startTime?.time as Serializable?)
                            .putExtra("classType", "1")
                            .putExtra("courseId",  bean.id)
                        startActivity(intent)
                    }else if( type==0){
                        val intent= Intent(this@CourseRemindActivity, LivePlayDocActivity::class.java)
                            .putExtra("courseId",  bean.id)
                        startActivity(intent)
                    }
                }
            }

            override fun onException(e: DWLiveException) {
                //登录过程中出现错误
                OkHttpUtils.runOnUiThread {
                    // Login errors are shown to the user as a toast of the exception message.
                    ToastUtil.showShort(this@CourseRemindActivity,e.localizedMessage)
                }
            }

        }, info)
        DWLive.getInstance().startLogin()

    }

    override fun onBackPressed() {
        //避免返回按钮退出
    }
}
