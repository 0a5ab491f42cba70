/*
 * Joins one live broadcast through CustomPlayer and shows it in a video fragment above a pager
 * with chat and Q&A tabs. The activity is also the player's OnPlayListener. Player callbacks are
 * moved to the UI thread through mHandler or runOnUiThread, and the callbacks that matter drive
 * join state, the wait dialog, leave and rejoin popups, roll calls and the teacher's mic or camera
 * invitations. Join state (bJoinSuccess) and fullscreen state are saved across recreation so a
 * restored screen can rejoin. Every exit path stops the log service, releases the player and then
 * finishes.
 */
package com.jaltarel.ydwapp.live

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.gensee.entity.BroadCastMsg
import com.gensee.entity.InitParam
import com.gensee.entity.LiveInfo
import com.gensee.entity.PayInfo
import com.gensee.entity.PingEntity
import com.gensee.entity.RewardResult
import com.gensee.player.OnPlayListener
import com.gensee.routine.UserInfo
import com.gensee.utils.GenseeLog
import com.gensee.view.LocalTextureVideoView
import com.gyf.barlibrary.ImmersionBar
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.SurveyActivity
import com.jaltarel.ydwapp.bean.RespSurveyBean
import com.jaltarel.ydwapp.event.QaMessageEvent
import com.jaltarel.ydwapp.live.fragment.ChatFragment
import com.jaltarel.ydwapp.live.fragment.QaFragment
import com.jaltarel.ydwapp.live.fragment.ViedoFragment
import com.jaltarel.ydwapp.live.playerdemo.LogCatService
import com.jaltarel.ydwapp.live.view.CustomPlayer
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseQaWindow
import com.jaltarel.ydwapp.views.ChooseSureOrCancelWindow
import com.jaltarel.ydwapp.views.ChooseSureWindow
import com.jaltarel.ydwapp.views.tabLayout.XTabLayout

import java.net.ConnectException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlayerOnLineActivityEx : FragmentActivity(), OnPlayListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Shared by dialogLeave and rePlay; whichever popup was built last is the one dismissed
     * through this field.
     */
    var popWindow: ChooseSureOrCancelWindow? = null
    var qaPopWindow: ChooseQaWindow? = null
    private var topFrameLayout: FrameLayout? = null
    private var relTip: RelativeLayout? = null
    private var txtTip: TextView? = null
    /**
     * Created in initWidget and handed to all three fragments; releasePlayer sets it to null,
     * after which every mPlayer?.call in this class does nothing.
     */
    var mPlayer: CustomPlayer? = null
    var surePop: ChooseSureWindow? = null
    private var mFragmentManager: FragmentManager?=null
    var mViedoFragment: ViedoFragment? =null
    private var fragmentList: List<Fragment>?=null
    /**
     * Tab titles are matched to fragmentList by index, so chat must stay first and Q&A second.
     */
    private val tabList = arrayOf("聊天","问答")
    var mChatFragment: ChatFragment? =null
    var mQaFragment: QaFragment? = null
    private var mImmersionBar: ImmersionBar? = null
    /**
     * Filled from the "courseId" intent extra only when onLeave gets reason 4; zero means no
     * survey lookup.
     */
    var courseId: Int=0
    /**
     * Set when the survey request returns code 1 and cleared when the user opens SurveyActivity
     * from the popup.
     */
    var hasSurvey=false
    private var customeDialog: CustomWaitDialog?=null
    /**
     * Together with videoHeight this gives the 320:180 ratio used by videoViewNormalSize to size
     * the portrait video area.
     */
    private var videoWidth = 320
    private var videoHeight = 180
    /**
     * Bit mask of open invitations keyed by invite type: bit 1 for audio and bit 2 for video. For
     * example, an audio invite makes it 0 or 1 = 1, a video invite then makes it 1 or 2 = 3, and
     * closing local video clears bit 2, leaving 1.
     */
    private var nOpenMicVideoType: Int = 0

    private var serviceIntent: Intent? = null

    private var locVideoGroup: View? = null
    private var localVideoViewEx: LocalTextureVideoView? = null

    private var inviteMediaType: Int = 0// 0:null, 1:audio, 2:video, 3:av

    private var manager: AudioManager? = null
    private var audioDialog: AlertDialog? = null
    private var videoDialog: AlertDialog? = null

    /**
     * True only after the SUCCESSJOIN message has been handled, and reset by releasePlayer; it is
     * saved under PARAMS_JOINSUCCESS.
     */
    var bJoinSuccess: Boolean = false
    /**
     * Read in onCreate before initWidget so that a restored screen does not join twice: initWidget
     * skips join and onRestoreInstanceState joins instead.
     */
    private var bRestoreJoin: Boolean = false

    /**
     * Message codes for mHandler. Its when block acts on CACHING, CACHING_END, RECONNECTING,
     * SUCCESSJOIN and SUCCESSLEAVE; any other code goes straight to super.handleMessage.
     */
    interface HANDlER{
        companion object{
            const val USERINCREASE:Int=1
            const val USERDECREASE:Int=2
            const val USERUPDATE:Int=3
            const val SUCCESSJOIN:Int=4
            const val SUCCESSLEAVE:Int=5
            const val CACHING:Int=6
            const val CACHING_END:Int=7
            const val RECONNECTING:Int=8
        }
    }
    /**
     * Handler() with no Looper binds to the thread that builds the activity, the main thread, so
     * messages sent from player callbacks are handled where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler=object:Handler(){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                HANDlER.CACHING->showTip(true,"正在缓冲...");//缓冲开始
                HANDlER.CACHING_END->showTip(false,"");//缓冲结束
                HANDlER.RECONNECTING->showTip(true,"正在加载中...");//重连
                HANDlER.SUCCESSJOIN->{
                    showTip(false,"");
                    // bJoinSuccess is set before the fragments hear about the join. joinLive uses
                    // it to choose between joining and the leave prompt.
                    bJoinSuccess=true;
                    if(mViedoFragment!=null){
                        mViedoFragment?.onJoin(bJoinSuccess)
                    }
                    if(mChatFragment!=null){
                        mChatFragment?.onJoin(bJoinSuccess)
                    }
                    if(mQaFragment!=null){
                        mQaFragment?.onJoin(bJoinSuccess)
                    }
                }
                // Sent by onLeave for reason 2; it shows the single-button leave popup.
                HANDlER.SUCCESSLEAVE->{
                    dialog();
                }
            }
            super.handleMessage(msg)
        }

    }


    /**
     * Runs after onCreate, when initWidget has already built the player. In a new instance
     * bJoinSuccess starts false, so joinLive starts a fresh join instead of showing the leave
     * prompt.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val bJoin= savedInstanceState.getBoolean("PARAMS_JOINSUCCESS")
        val bFull= savedInstanceState.getBoolean("PARAMS_VIDEO_FULLSCREEN")
        if(bFull){
            videoFullScreen()
        }

        if(bJoin){
            joinLive(ConfigApp.getIns().initParam)
        }
    }
    /**
     * Fullscreen is recorded as whether the requested orientation is sensor landscape;
     * onRestoreInstanceState reads both keys back.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        outState?.putBoolean("PARAMS_JOINSUCCESS",bJoinSuccess)

        outState?.putBoolean("PARAMS_VIDEO_FULLSCREEN",requestedOrientation== ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
    }


    /**
     * Window feature requests must come before setContentView or Android throws, so the no-title
     * request sits above it. EventBus registration is paired with the unregister call in
     * onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //判断是否是主活动，不是的话kill自己
        taskRoot()

        EventBus.getDefault().register(this)

        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.activity_player_demo_ex)
        initImmersionBar()
        customeDialog = CustomWaitDialog(this)
        // Every leave path and onDestroy call stopLogService, which stops this service through the
        // stored serviceIntent.
        startLogService();
        // A missing bundle or key reads as false, so a first launch joins from initWidget.
        bRestoreJoin = savedInstanceState?.getBoolean("PARAMS_JOINSUCCESS") ?: false
        initWidget()

    }

    /**
     * Order matters here: the views and the top area size come first, then the player, because
     * each fragment's newInstance takes mPlayer and would otherwise get null.
     */
    fun initWidget(){
        topFrameLayout=findViewById<FrameLayout>(R.id.top_framelayout)
        relTip=findViewById<RelativeLayout>(R.id.rl_tip)
        txtTip=findViewById<TextView>(R.id.tv_tip)
        locVideoGroup = findViewById(R.id.locVideoGroup)
        localVideoViewEx = findViewById(R.id.localvideoview)
        // The argument 1 goes with portrait and 2 with landscape, matching onConfigurationChanged.
        localVideoViewEx?.setOrientation(1)
        videoViewNormalSize()

        mPlayer= CustomPlayer()
        mPlayer?.setLocalVideoView(localVideoViewEx)
        locVideoGroup?.findViewById<View>(R.id.btnCloseLocalVideo)?.setOnClickListener(this)

        mFragmentManager=supportFragmentManager

        val ft=mFragmentManager?.beginTransaction()

        val tabLayout=findViewById<XTabLayout>(R.id.tab_video)

        tabLayout?.setupWithViewPager(findViewById<ViewPager>(R.id.vp_video))

        // The transaction is not null here because mFragmentManager was assigned just above.
        processVideoFragment(ft!!)

        ft.commit()

        // On a new activity both fields are null, so the chat and Q&A fragments are always created
        // here with the current player.
        if(mChatFragment==null){
            mChatFragment= ChatFragment().newInstance(mPlayer)
        }
        if(mQaFragment==null){
            mQaFragment= QaFragment().newInstance(mPlayer)
        }

        fragmentList=arrayOf(mChatFragment!!, mQaFragment!!).toMutableList()

        val mVpVideo=findViewById<ViewPager>(R.id.vp_video)
        mVpVideo.adapter=PagerFragmentAdapter(supportFragmentManager,fragmentList,tabList)
        // Joining comes last because it needs mPlayer and the fragments that receive onJoin.
        // A restored screen that had joined joins from onRestoreInstanceState instead.
        if(!bRestoreJoin) join()
    }

    private fun join() {

        joinLive(ConfigApp.getIns().initParam)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A null InitParam returns silently. When the screen has already joined, the call turns into
     * the leave prompt instead of a second join.
     */
    fun joinLive(p:InitParam?){
        if(p==null) return
        if(!bJoinSuccess){
            showTip(true,"正在加载中...")
            mPlayer?.join(this,p,this)
        }else{
            dialogLeave()
        }

    }
    /**
     * Player callbacks can arrive off the UI thread, so the wait dialog is shown or dismissed only
     * inside runOnUiThread.
     */
    fun showTip(isShow:Boolean,tip:String){
        runOnUiThread(object : Runnable{
            override fun run() {
                if(isShow){
                    customeDialog?.show()
                }else{
                    customeDialog?.dismiss()
                }
            }
        })
    }


    override fun onVideoBegin() {
    }

    override fun onVideoEnd() {
    }

    override fun onAudioLevel(level: Int) {
    }

    override fun onGotoPay(info: PayInfo) {
    }

    /**
     * Result 6 goes through mHandler so the join state and fragment updates happen on the main
     * thread. Every other result hides the wait dialog and toasts the code; both error branches
     * behave the same.
     */
    override fun onJoin(result: Int) {
        when(result){
            6->mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN)//加入成功
            7, 8, 10, 11, 12->{
                showTip(false,"")
                toastMsg("加入返回错误$result")
            }
            else->{
                val s="加入返回错误$result"
                showTip(false,"")
                toastMsg(s)
            }
        }
    }

    /**
     * Each user event is passed to mHandler with the UserInfo as msg.obj.
     */
    override fun onUserJoin(info: UserInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERINCREASE,info))
    }

    override fun onUserLeave(info: UserInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERDECREASE,info))
    }

    override fun onUserUpdate(info: UserInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERUPDATE,info))
    }

    override fun onReconnecting() {
        mHandler.sendEmptyMessage(HANDlER.RECONNECTING)//连接中
    }

    /**
     * sMsg starts as the logged-out string and each reason changes it. Reasons 1 and 5 keep it and
     * reach showErrorMsg; 2 posts SUCCESSLEAVE and is excluded below; 3 gives the time-out text; 4
     * starts the survey lookup; 14 offers rejoin; any other reason sets 0, so nothing is shown.
     */
    override fun onLeave(reason: Int) {

        var sMsg:Int=R.string.alredy_login_out
        when (reason) {
            1, 5 ->run{}
            2 ->run{sMsg = R.string.pop_to_leave
                mHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE)}
            3 ->run{sMsg = R.string.play_leave_time_out}
            4 ->run{sMsg = R.string.play_leave_close}
            14 ->run{sMsg = R.string.alredy_to_login_other}
            else ->run{sMsg = 0}

        }
        // Example: reason 3 gives a non-zero sMsg and is not 2, so it falls to the last branch and
        // the time-out popup appears.
        if(sMsg !=0 && 2 != reason) {
            if(4==reason){
                // Reason 4 shows no popup here; only a non-zero courseId extra starts getData.
                if(intent.hasExtra("courseId")){
                    courseId= intent.getIntExtra("courseId",0)
                    if(courseId!=0){
                        getData()
                    }
                }
            } else if(14 ==reason){
                rePlay()
            } else {
                showErrorMsg(sMsg)
            }


        }
    }
    /**
     * The listed codes are ignored; any other code is toasted with its number.
     */
    override fun onErr(errCode: Int) {
        when (errCode) {
            -100, -101, -103, -104, -106, -107, -108, 0, 4, 5 ->run{}
            else ->run{
                val sErr = "错误：errCode = $errCode"
                toastMsg(sErr)
            }
        }
    }


    override fun onVideoSize(width: Int, height: Int, iaAs: Boolean) {
    }

    override fun onRosterTotal(total: Int) {
    }

    /**
     * close(2) hides the local preview and turns the camera off, then the video bit is cleared so
     * a later video invite is not dropped as a duplicate.
     */
    override fun onClick(v: View) {
        if(v.id==R.id.btnCloseLocalVideo){
            close(2)
            nOpenMicVideoType = nOpenMicVideoType and 2.inv()

        }

    }

    override fun onModuleFocus(arg0: Int) {
    }

    override fun onThirdVote(url: String) {
    }

    override fun onScreenStatus(isAs: Boolean) {
        toastMsg("onScreenStatus isAs = $isAs")
    }

    override fun onIdcList(arg0: List<PingEntity>) {
        if(mViedoFragment!=null)
            mViedoFragment?.onIdcList(arg0)
    }
    override fun onCameraNotify(notify: Int) {
    }

    override fun onGetUserInfo(arg0: Array<UserInfo>) {
    }



    /**
     * One Runnable reposts itself every second and keeps its countdown and dialog in its own
     * fields. For timeOut 3 the dialog shows 3, 2, 1 and 0; after 0 the counter reaches -1, so the
     * dialog is dismissed and an absent answer is sent.
     */
    override fun onRollcall(timeOut: Int) {

        mHandler.post(object : Runnable {
            internal var itimeOut: Int = 0

            internal var dialog: AlertDialog? = null

            override fun run() {
                if (dialog == null) {
                    itimeOut = timeOut
                    dialog = AlertDialog.Builder(this@PlayerOnLineActivityEx).setMessage("")
                            .setPositiveButton("签到") { dialog, which -> rollcallAck(true) }
                            .setCancelable(false).create()
                    dialog!!.show()
                }
                dialog!!.setMessage("点名倒计时剩余秒数：$itimeOut")
                itimeOut--
                if (itimeOut < 0) {
                    dialog!!.dismiss()
                    rollcallAck(false)
                } else {
                    mHandler.postDelayed(this, 1000)
                }
            }

            // Removing this runnable stops the countdown, so tapping the button before time runs
            // out does not also send the automatic false answer.
            internal fun rollcallAck(isAccept: Boolean) {
                mHandler.removeCallbacks(this)
                if (null != mPlayer) {
                    // The toast is the failure text when result is false; otherwise it depends on
                    // isAccept: the signed-in text for true and the not-signed text for false.
                    mPlayer!!.rollCallAck(isAccept) { result, totalTime, msg ->
                        toastMsg(
                                if (result)
                                    if (isAccept)
                                        "本次签到成功"
                                    else
                                        "您本次未签到"
                                else
                                    "操作失败"
                        )
                    }
                }
            }

        })

    }

    override fun onLottery(cmd: Int, info: String) {
    }

    override fun onPublish(isPlaying: Boolean) {
    }

    override fun onVideoDataNotify() {
    }

    override fun onPublicMsg(msg: BroadCastMsg) {
        val context=msg.content
        val sendId=msg.senderId
        val sendTime= msg.time

        val fm= SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        val time=fm.format(Date(sendTime*1000))
    }

    override fun onRedBagTip(arg0: RewardResult) {
    }

    override fun onDocSwitch(docType: Int, docName: String) {
    }

    /**
     * Invites build and show AlertDialogs, so they are handled on the UI thread.
     */
    override fun onInvite(type: Int, isOpen: Boolean) {
        runOnUiThread{
            postInvite(type,isOpen)
        }
    }
    /**
     * The mask stops a second open invite of the same type from showing another dialog. Accept or
     * reject sends the answer, clears the bit and dismisses the dialog, which also nulls it so the
     * next invite builds a new one. A revoked invite dismisses the dialog, closes the device and
     * clears the bit.
     */
    private fun postInvite(type: Int,isOpen: Boolean){
        if(isOpen){
            if((nOpenMicVideoType and type)==type){
                GenseeLog.w("postInvite two times same type = $type isOpen = $isOpen");
                return
            }
            nOpenMicVideoType=nOpenMicVideoType or type

            if(type==1){
                //音频请求
                if(audioDialog==null){
                    audioDialog= AlertDialog.Builder(this).setPositiveButton("接受") { di, i ->
                        accept(type, true)
                        nOpenMicVideoType = nOpenMicVideoType and type.inv()
                        dialogAudioDismiss()
                    }.setNegativeButton("拒绝") { dialog, id ->
                        accept(type, false)
                        nOpenMicVideoType = nOpenMicVideoType and type.inv()
                        dialogAudioDismiss()
                    }.create()
                }
                audioDialog?.setMessage(StringBuilder().append("老师邀请你打开").append("音频").toString())
                audioDialog?.show()
            }else if(type==2){
                //视频请求
                if(videoDialog==null){
                    videoDialog= AlertDialog.Builder(this)
                            .setPositiveButton("接受",{dialog, which ->

                                accept(type,true)
                                nOpenMicVideoType=nOpenMicVideoType and type.inv()
                                dialogVideoDismiss()
                            })
                            .setNegativeButton("拒绝",{dialog, which ->

                                accept(type,false)
                                nOpenMicVideoType=nOpenMicVideoType and type.inv()
                                dialogVideoDismiss()
                            }).create()
                }
                videoDialog?.setMessage(StringBuilder().append("老师邀请你打开").append("视频").toString())
                videoDialog?.show()
            }
        }else{
            //收回邀请
            if(type==1){
                dialogAudioDismiss()
            }else if(type==2){
                dialogVideoDismiss()
            }
            close(type)
            nOpenMicVideoType=nOpenMicVideoType and type.inv()
        }
    }

    override fun onSubject(subject: String) {
    }

    override fun onPageSize(pos: Int, w: Int, h: Int) {
    }

    override fun onFileShareDl(ret: Int, fileUrl: String, filePath: String) {
    }

    override fun onLiveInfo(info: LiveInfo) {
    }

    override fun onLiveText(language: String, text: String) {
    }

    override fun onRewordEnable(arg0: Boolean, arg1: Boolean) {
    }

    override fun onFileShare(cmd: Int, fileName: String, fileUrl: String) {
    }

    override fun onCaching(isCaching: Boolean) {
    }

    /**
     * On a new activity the fragment is null, so it is created with mPlayer and added into the top
     * frame; an existing one is only shown again.
     */
    private fun processVideoFragment(ft:FragmentTransaction){
        if(mViedoFragment==null){
            mViedoFragment= ViedoFragment().newInstance(mPlayer)
            ft.add(R.id.top_framelayout,mViedoFragment!!)
        }else{
            ft.show(mViedoFragment!!)
        }
    }

    /**
     * Sends the user to the home screen without finishing this activity or releasing the player.
     */
    fun exit(){
        val home=Intent(Intent.ACTION_MAIN)
        home.addCategory(Intent.CATEGORY_HOME)
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        startActivity(home)
    }

    /**
     * Only the button with id btn_cancle is handled; it stops logging, releases the player and
     * finishes.
     */
    protected fun dialog(){
        surePop=ChooseSureWindow(this,R.string.pop_to_leave, View.OnClickListener { v ->
            when(v.id){
                R.id.btn_cancle->{
                    stopLogService();
                    releasePlayer();
                    surePop?.dismiss()
                    finish();
                }
            }
        })

        surePop?.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent), Gravity.CENTER,0,0)


    }

    /**
     * Cancel only closes the popup; confirm stops logging, releases the player and finishes the
     * activity.
     */
    fun dialogLeave(){
        popWindow= ChooseSureOrCancelWindow(this,R.string.pop_leave, View.OnClickListener { v ->
            when(v.id){
                com.sobot.chat.R.id.btn_cancel->{
                    popWindow?.dismiss()
                }
                R.id.btn_confirm->{
                    stopLogService()
                    releasePlayer()
                    popWindow?.dismiss()
                    finish()
                }
            }
        })
        popWindow?.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent),Gravity.CENTER,0,0)
    }

    /**
     * Shown after reason 14. The btn_cancel button rejoins with the stored InitParam and empties
     * the chat and Q&A lists; btn_confirm leaves as dialogLeave does. If mPlayer was already
     * released, the rejoin call does nothing.
     */
    fun rePlay(){

        runOnUiThread(object : Runnable {
            override fun run() {
                popWindow= ChooseSureOrCancelWindow(this@PlayerOnLineActivityEx,R.string.pop_to_leave_replay, null,"重新加入",null,"#ff4e00", View.OnClickListener { v ->
                    when (v.id) {
                        com.sobot.chat.R.id.btn_cancel -> {
                            popWindow?.dismiss()
                            mPlayer?.join(this@PlayerOnLineActivityEx,ConfigApp.getIns().initParam,this@PlayerOnLineActivityEx)
                            mChatFragment?.clear()
                            mQaFragment?.clear()
                        }

                        R.id.btn_confirm -> {
                            stopLogService()
                            releasePlayer()
                            popWindow?.dismiss()
                            finish()
                        }
                    }
                })
                popWindow?.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent),Gravity.CENTER,0,0)
            }

        })
    }


    /**
     * Back never finishes directly; it always goes through the leave confirmation.
     */
    override fun onBackPressed() {
        dialogLeave()
    }

    /**
     * The argument is always replaced with true, so the task moves back even when this activity is
     * not its root.
     */
    override fun moveTaskToBack(nonRoot: Boolean): Boolean {
        return super.moveTaskToBack(true)
    }


    /**
     * Pending handler messages and the roll-call runnable are removed before the player is
     * released, so no queued callback runs against a released player.
     */
    override fun onDestroy() {
        stopLogService()
        mHandler.removeCallbacksAndMessages(null)
        releasePlayer()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Calling this more than once is harmless because the second call finds mPlayer null.
     * bJoinSuccess resets so joinLive would join again instead of prompting.
     */
    fun releasePlayer(){
        if(mPlayer!=null){
            mPlayer?.leave()
            mPlayer?.release(this)
            mPlayer=null
            bJoinSuccess=false
        }

    }

    /**
     * Built on the UI thread because onLeave can run off it; its only button leaves the screen.
     */
    private fun showErrorMsg(sMsg:Int){
        runOnUiThread(object : Runnable {
            override fun run() {
                surePop= ChooseSureWindow(this@PlayerOnLineActivityEx,sMsg, View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btn_cancle -> {
                            stopLogService()
                            releasePlayer()
                            surePop?.dismiss()
                            finish()
                        }
                    }
                })
                surePop?.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent),Gravity.CENTER,0,0)
            }
        })
    }

    /**
     * A null message is ignored. The application context lets the toast outlive the activity.
     */
    fun toastMsg(msg:String?){
        if (msg != null) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    Toast.makeText(applicationContext,msg,Toast.LENGTH_SHORT).show()
                }

            })
        }
    }



    private fun startLogService() {
        serviceIntent = Intent(this, LogCatService::class.java)
        startService(serviceIntent)
    }

    fun stopLogService() {

        if (serviceIntent != null)
            stopService(serviceIntent)
    }

    /**
     * Android calls this only for configuration changes the activity declares it handles;
     * otherwise the activity is recreated and the saved-state path applies instead. Landscape
     * enlarges the video area; portrait returns it to the 320:180 size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (localVideoViewEx != null) {
                localVideoViewEx!!.setOrientation(2)
            }
            videoFullScreen()
            updateLocalVideoViewSize(true)
        } else {
            if (localVideoViewEx != null) {
                localVideoViewEx!!.setOrientation(1)
            }
            updateLocalVideoViewSize(false)
            videoNormalScreen()
        }
    }

    /**
     * MATCH_PARENT makes the video frame fill the parent's height.
     */
    private fun videoFullScreen() {
        val params = topFrameLayout?.layoutParams
        if (params != null) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        topFrameLayout?.setLayoutParams(params)
    }

    /**
     * Height follows screen width at 180/320 with integer division; for example 1080 px wide gives
     * 1080 * 180 / 320 = 607 px.
     */
    private fun videoViewNormalSize() {
        val params = topFrameLayout?.layoutParams
        if (params != null) {
            params.height =this.resources.displayMetrics.widthPixels * videoHeight / videoWidth
        }
        topFrameLayout?.setLayoutParams(params)
    }

    private fun videoNormalScreen() {
        videoViewNormalSize()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, l: Long) {
    }

    /**
     * Code 1 means the mic opened: the fragment is told on the UI thread and the invite is
     * accepted. Code 2 reports closing and declines. Code 3 means no permission: the mic is closed
     * again and the invite declined.
     */
    override fun onMicNotify(notify: Int) {
        when(notify){
            1 ->{
                runOnUiThread(object : Runnable {
                    override fun run() {
                        mViedoFragment?.onMicOpened(inviteMediaType)

                    }
                })
                //音频打开成功,确认接受邀请
                mPlayer?.inviteAck(inviteMediaType,true,null)
            }
            2->{
                runOnUiThread(object : Runnable {
                    override fun run() {
                        mViedoFragment?.onMicColesed()
                    }
                })
                mPlayer?.inviteAck(inviteMediaType,false,null)
            }
            3->{
                //没有权限
                runOnUiThread(object : Runnable {
                    override fun run() {
                        toastMsg("麦克风打开失败，请重试并允许程序打开麦克风")
                    }
                })
                mPlayer?.openMic(this,false,null)
                mPlayer?.inviteAck(inviteMediaType,false,null)
            }
        }
    }

    /**
     * The answer is sent to the player first; only an accepted invite opens devices: type 1 the
     * mic, type 2 the camera with the preview shown and sized, and type 3 both.
     */
    private fun accept(type:Int,isAccept:Boolean){
        mPlayer?.inviteAck(type,isAccept,null)
        if(isAccept){
            if(type==1){
                acceptOpenMic(true)
            }else if(type==2){
                if(locVideoGroup!=null){
                    locVideoGroup!!.visibility= View.VISIBLE
                }

                // The preview is sized for the current orientation before the camera
                // opens.
                updateLocalVideoViewSize(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                acceptOpenCamera(true)
            }else if(type==3){
                if(locVideoGroup!=null){
                    locVideoGroup!!.visibility= View.VISIBLE
                }

                acceptOpenMic(true)
                acceptOpenCamera(true)
                updateLocalVideoViewSize(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            }
        }
    }
    /**
     * Type 3 also sends a decline through accept before turning both devices off; types 1 and 2
     * send no answer. Any other type is only logged.
     */
    private fun close(type: Int){
        if(type==1){
            acceptOpenMic(false)
        }else if(type==2){
            if(locVideoGroup!=null){
                locVideoGroup!!.visibility=View.GONE
            }
            acceptOpenCamera(false)
        }else if(type==3){
            accept(type,false)
            if(locVideoGroup!=null){
                locVideoGroup!!.visibility=View.GONE
            }
            acceptOpenMic(false)
            acceptOpenCamera(false)
        }else{
            GenseeLog.d("close invalid type = $type")
        }
    }
    /**
     * Height follows the preview's own width. Landscape: width 400 gives height 400 * 3 / 4 = 300
     * and zero margins. Portrait: width 400 gives 400 * 4 / 3 = 533 and margins of (400 - 533) / 2
     * = -66 each, since Kotlin integer division truncates toward zero.
     */
    private fun updateLocalVideoViewSize(isLand:Boolean){
        val lp=localVideoViewEx?.layoutParams as RelativeLayout.LayoutParams
        if(isLand){
            //横屏
            lp.height=lp.width*3/4
            lp.topMargin=0
            lp.bottomMargin=0
        }else{
            lp.height=lp.width*4/3

            lp.topMargin=(lp.width-lp.height)/2
            lp.bottomMargin=(lp.width-lp.height)/2


        }
        localVideoViewEx?.layoutParams=lp
    }
    private fun acceptOpenMic(isAccept:Boolean){
        mPlayer?.openMic(this,isAccept,null)
    }
    private fun acceptOpenCamera(isAccept: Boolean):Unit{
        mPlayer?.openCamera(this,isAccept,null)
    }

    /**
     * Nulling the field makes postInvite build a fresh dialog with new listeners on the next audio
     * invite.
     */
    private fun dialogAudioDismiss(){
        if(audioDialog!=null){
            audioDialog?.dismiss()
            audioDialog=null
        }
    }

    private fun dialogVideoDismiss(){
        if(videoDialog!=null){
            videoDialog?.dismiss()
            videoDialog=null
        }
    }

    //监听蓝牙SCO连接状态并同步开关
    @SuppressLint("InlinedApi")
    private fun rigister() {
        manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED == intent.action) {
                    val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, 0)
                    intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, 0)
                    when (state) {
                        AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> manager?.isBluetoothScoOn = false
                        AudioManager.SCO_AUDIO_STATE_CONNECTED -> manager?.isBluetoothScoOn = true
                    }
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        registerReceiver(receiver, filter)
        manager?.startBluetoothSco()
    }

    private fun switchBlutooth() {
        val manager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        manager.isBluetoothScoOn = !manager.isBluetoothScoOn
    }

    /**
     * sticky = true means the last posted QaMessageEvent is delivered as soon as the activity
     * registers in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onQaMessageEvent(event: QaMessageEvent) {
    }


    /**
     * The course id is sent under the key "courselesId". Both callbacks return early once the
     * activity is finishing, since the request can finish after the user has left.
     */
    fun getData(){
        var map= mutableMapOf<String,String>("courselesId" to courseId.toString())
        // Retrofit's enqueue runs the request in the background; on Android its callbacks normally
        // come back on the main thread.
        HttpUtils.getApiManager().getSurveyByCourselesId(map).enqueue(object : Callback<RespSurveyBean> {
            override fun onResponse(call: Call<RespSurveyBean>?, response: Response<RespSurveyBean>?) {
                if (this@PlayerOnLineActivityEx.isFinishing) return
                val result = response?.body()
                if (result != null) {
                    // Only code 1 counts as a survey being available; any other code or an empty
                    // body does nothing.
                    if (result.code == 1) {
                        hasSurvey = true
                        qaPop()
                    }
                }
            }

            override fun onFailure(call: Call<RespSurveyBean>?, t: Throwable?) {
                if (this@PlayerOnLineActivityEx.isFinishing) return
                // Only connection failures are reported to the user; other errors are dropped
                // silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PlayerOnLineActivityEx, "网络已断开连接")
                }
            }

        })
    }

    /**
     * The popup's ask button opens SurveyActivity with courseId as a string extra and clears
     * hasSurvey; cancel only closes it.
     */
    private fun qaPop(){
        runOnUiThread(object : Runnable{
            override fun run() {
                qaPopWindow= ChooseQaWindow(this@PlayerOnLineActivityEx,View.OnClickListener  { v->
                    when(v!!.id){
                        R.id.btn_toAsk->{
                            startActivity(Intent(this@PlayerOnLineActivityEx, SurveyActivity::class.java)
                                    .putExtra("courseId",courseId.toString()))
                            hasSurvey=false;
                            qaPopWindow!!.dismiss()
                        }
                        com.sobot.chat.R.id.btn_cancel->{
                            qaPopWindow!!.dismiss()
                        }
                    }

                })
                qaPopWindow!!.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent), Gravity.CENTER,0,0)
            }

        })
    }

    /**
     * ImmersionBar collects settings and applies them in init(), so init() must stay last.
     */
    fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        if (mImmersionBar != null) {
            mImmersionBar!!.fitsSystemWindows(true);
        }

        if (mImmersionBar != null) {
            mImmersionBar!!.statusBarDarkFont(false);
        }

        if (mImmersionBar != null) {
            mImmersionBar!!.statusBarColor(R.color.bg_deep);
        }


        if (mImmersionBar != null) {
            mImmersionBar!!.keyboardEnable(true);
        }

        if (mImmersionBar != null) {
            mImmersionBar!!.navigationBarWithKitkatEnable(false);
        }


        if (mImmersionBar != null) {
            mImmersionBar!!.init();
        }
    }


    /**
     * 主活动，当activity实例化多次时，只要保证始终只有一个activity活着就好
     */
    private fun taskRoot() {
        // The activity finishes only when it is not the task root and was started by a launcher
        // MAIN intent. The rest of onCreate still runs after finish, because the return only
        // leaves this method.
        if (!this.isTaskRoot) {
            val intent = this.intent
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val action = intent.action
                if (Intent.ACTION_MAIN === action) {
                    this.finish()
                    return
                }
            }
        }
    }
}
