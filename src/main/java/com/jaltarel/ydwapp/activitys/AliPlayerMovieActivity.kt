/*
 * Plays one lesson video, passed in through the intent, in the Aliyun player view, and reports
 * viewing back to the server. When the intent has a non-zero "type" extra, onCreate starts two
 * handler loops. A one-second tick adds speed-weighted playing time into playTime, and a
 * one-minute loop sends that total and clears it. The playback position is posted on EventBus and
 * saved when the activity stops, when playback completes and when back is pressed; completion also
 * asks the server for a survey and may show a popup that opens SurveyActivity. Player callbacks
 * arrive through small listener classes that either only log or hold the activity weakly and
 * forward to private methods here, while screen flags and player size follow the orientation.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.SeekBar

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.vodplayerview.activity.BaseActivity
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.listener.OnStoppedListener
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespSurveyBean
import com.jaltarel.ydwapp.event.VideoPostitonEvent
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseQaWindow

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AliPlayerMovieActivity : BaseActivity() {

    /**
     * Lesson id read from the "courseId" extra. It is sent as courselesId for the survey lookup,
     * as courseLesperiodId for time reports and as lesperiodId for position records.
     */
    private var courseId: Int = 0
    /**
     * Set only when the intent carries a "type" extra, and only a non-zero value turns on the
     * play-time timers in onCreate.
     */
    private var type: Int = 0
    /**
     * Start position from the "record" extra, default 0. When it is non-zero the player seeks to
     * it right after the source is set.
     */
    private var duration: Long = 0
    private var qaPopWindow: ChooseQaWindow? = null
    private var hasSurvey: Boolean = false

    /**
     * 自上次上报以来累计的播放时长（毫秒）
     */
    private var playTime: Long = 0

   /**
    * timerRunnable is the one-second accumulator on timerHandler, and runnable is the one-minute
    * reporter on handler. Both stay null when the timers were never started, and finishPlayer
    * relies on that to decide whether to report.
    */
   private var timerRunnable: Runnable? = null
   private  var runnable: Runnable? = null
    private val timerHandler: Handler = Handler()
    private var handler: Handler? = Handler()

    /**
     * Built again on every "show more" click. hideShowMoreDialog dismisses it when the player
     * returns to the small screen mode.
     */
    private var showMoreDialog: AlivcShowMoreDialog? = null
    private var currentScreenMode: AliyunScreenMode = AliyunScreenMode.Small
    private var mAliyunVodPlayerView: AliyunVodPlayerView? = null
    private var source: String = ""
    private var title: String = ""
    private var classId: String = ""
    /**
     * Stamped once in onCreate and sent unchanged with every play-time report, so all reports from
     * one visit to this screen share the same start.
     */
    private var startTime: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that it applies to the
        // inflated layout; when isStrangePhone is true the theme is left as it is.
        if (!isStrangePhone) {
            setTheme(R.style.AppTheme)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ali_player_movie)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        mAliyunVodPlayerView = findViewById(R.id.video_player_view) as AliyunVodPlayerView
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0)
            courseId = intent.getIntExtra("courseId", 0)
            // These extras are read only when "type" is present. Otherwise courseId stays 0 and
            // classId stays empty.
            classId = intent.getStringExtra("classId")
            startTime = ToolUtils.getTodayDateTime()
            if (type != 0) {
                // initTimer must run first so that both runnables exist before they are posted.
                // The first tick comes after one second and the first report after sixty.
                initTimer()
                timerHandler.postDelayed(timerRunnable,1000)
                handler?.postDelayed(runnable,1000*60)

            }
        }
        // Runs whether or not the timers were started, so playback works the same without the
        // "type" extra.
        initAliyunPlayerView()
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the orientation-specific window flags and player size each time the activity
        // returns to the front.
        updatePlayerViewMode()
        //重新恢复播放器
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView?.onResume()
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.e("onStop")
        //停止播放器
        if (mAliyunVodPlayerView != null) {
            // Saves the current position before the player is stopped, so the server and EventBus
            // subscribers get the point where the user left.
            putTimeData()
            mAliyunVodPlayerView?.onStop()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    override fun onDestroy() {
        Logger.e("onDestroy")
        //销毁播放器
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView?.onDestroy()
            mAliyunVodPlayerView = null
        }
        // Only the minute reporter is removed here. The one-second tick reposts only while
        // mAliyunVodPlayerView is non-null, so nulling the view above ends it after at most one
        // more run.
        handler?.removeCallbacks(runnable)
        super.onDestroy()
        EventBus.getDefault()
            .unregister(this)
    }

    override fun onBackPressed() {
        Logger.e("onBackPressed")
        // Runs before super.onBackPressed so the final reports are sent and RESULT_OK is set
        // before the activity finishes.
        finishPlayer()
        super.onBackPressed()
    }

    private fun finishPlayer() {
        // A non-null timerRunnable means the timers were started, so the unsent playTime is
        // flushed and the position saved. Without timers only the reset and teardown run.
        if (timerRunnable != null) {
            putData(playTime)
            putTimeData()
        }
        // Cleared after the flush, and the reporter is removed just below, so no later report
        // includes this time again.
        playTime = 0
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable)
            // Setting it to null also lets initTimer build a fresh accumulator if it is called
            // again.
            timerRunnable = null
        }
        if (handler != null && runnable != null) {
            handler?.removeCallbacks(runnable)
        }
        if (mAliyunVodPlayerView != null) {
            // The view is destroyed and nulled here, so the later onStop and onDestroy skip their
            // player calls and onStop's position save through their null checks.
            mAliyunVodPlayerView?.onDestroy()
            mAliyunVodPlayerView = null
        }
        setResult(Activity.RESULT_OK)
    }

    private fun initAliyunPlayerView() {
        // play_path, record and title come from the intent. The source is set before the seek so
        // the seek applies to this video.
        source = intent.getStringExtra("play_path")
        duration = intent.getLongExtra("record", 0)
        title = intent.getStringExtra("title")
        changePlayLocalSource(source, title)
        // A record of 0 means there is no saved position, so playback starts from the beginning.
        if (duration.toInt() != 0) {
            mAliyunVodPlayerView?.seekTo(duration.toInt())
        }
        //保持屏幕敞亮
        mAliyunVodPlayerView?.keepScreenOn = true
        //设置控制栏主题
        mAliyunVodPlayerView?.setTheme(AliyunVodPlayerView.Theme.Blue)
        //设置自动播放
        mAliyunVodPlayerView?.setAutoPlay(true)
        //设置封面
        mAliyunVodPlayerView?.setCoverResource(R.drawable.icon_video_defult)
        //设置视频准备监听
        mAliyunVodPlayerView?.setOnPreparedListener(MyPrepareListener())
        // Listeners that must call back into the activity receive it and wrap it in a
        // WeakReference; the rest only log.
        mAliyunVodPlayerView?.setOnCompletionListener(MyCompletionListener(this@AliPlayerMovieActivity))
        //设置第一帧显示监听
        mAliyunVodPlayerView?.setOnFirstFrameStartListener(MyFrameInfoListener())
        //设置视频停止监听
        mAliyunVodPlayerView?.setOnStoppedListener(MyStoppedListener())
        //设置横竖屏切换监听
        mAliyunVodPlayerView
            ?.setOrientationChangeListener(MyOrientationChangeListener(this@AliPlayerMovieActivity))
        //显示更多监听
        mAliyunVodPlayerView?.setOnShowMoreClickListener(MyShowMoreClickLisener(this@AliPlayerMovieActivity))
        //暂停开始监听
        mAliyunVodPlayerView
            ?.setOnPlayStateBtnClickListener(MyPlayStateBtnClickListener(this@AliPlayerMovieActivity))
        //seek完成
        mAliyunVodPlayerView?.setOnSeekCompleteListener(MySeekCompleteListener())
        //seek开始监听
        mAliyunVodPlayerView?.setOnSeekStartListener(MySeekStartListener())
        mAliyunVodPlayerView?.enableNativeLog()
    }

    private fun changePlayLocalSource(url: String, title: String) {
        // The URL and the "localSource" type are also written to the shared PlayParameter statics,
        // where other player code can read them.
        PlayParameter.PLAY_PARAM_URL = url
        PlayParameter.PLAY_PARAM_TYPE = "localSource"
        val alsLP = UrlSource()
        alsLP.uri = url//播放的地址
        alsLP.title = title//标题
        mAliyunVodPlayerView?.setLocalSource(alsLP)
    }

    /**
     * The minute reporter is built again on each call, but the accumulator only when none exists.
     */
    internal fun initTimer(){
       runnable = object : Runnable {
            override fun run() {
                // Sends the total gathered over the last minute and starts the next minute from
                // zero. putData ignores a zero total, so a minute spent paused sends nothing.
                putData(playTime)
                playTime = 0
                handler?.postDelayed(this,1000*60)
            }
        }
        if (timerRunnable == null){
            timerRunnable = object : Runnable {
                override fun run() {
                    if (mAliyunVodPlayerView != null) {
                        // Each tick while playing adds 1000 ms scaled by playback speed. At speed
                        // 1.5 one tick adds 1500, so a full minute at that speed reports 90000 ms.
                        if (mAliyunVodPlayerView!!.isPlaying) {
                            playTime += (mAliyunVodPlayerView!!.currentSpeed * 1000).toString().toFloat().toLong()
                        }
                        // The tick reposts itself only while the view exists, so nulling the view
                        // stops the loop.
                        timerHandler.postDelayed(timerRunnable,1000)
                    }
                }
            }
        }
    }

    /**
     * Called after playback completes, to ask whether this lesson has a survey.
     */
    internal fun getData(){
        val map = HashMap<String, String>()
        map["courselesId"] = "" + courseId
        HttpUtils.getApiManager()
            .getSurveyByCourselesId(map)
            .enqueue(object : Callback<RespSurveyBean> {
                override fun onResponse(call: Call<RespSurveyBean>, response: Response<RespSurveyBean>) {
                    var resp: RespSurveyBean? = null
                    // The result is dropped once the activity is finishing, so no popup is
                    // attached to a closing screen.
                    if (this@AliPlayerMovieActivity.isFinishing) {
                        return
                    }
                    resp = response.body()
                    // A code of 1 means the lesson has a survey. Only then is the popup shown. A
                    // null body shows nothing.
                    if (resp?.code == 1) {
                        hasSurvey = true
                        qaPop()
                    }
                }

                // Failures are ignored, and the user simply sees no survey prompt.
                override fun onFailure(call: Call<RespSurveyBean>, t: Throwable) {
                    if (this@AliPlayerMovieActivity.isFinishing) {
                        return
                    }
                }
            })
    }

    /**
     * The popup is centred over the activity_play layout. Its click listener handles only the
     * cancel and ask buttons.
     */
    private fun qaPop() {
        qaPopWindow = ChooseQaWindow(this@AliPlayerMovieActivity,
            View.OnClickListener { v ->
                when (v.id) {
                    com.sobot.chat.R.id.btn_cancel -> qaPopWindow?.let { it.dismiss() }
                    // Opening the survey passes courseId as a String extra, unlike the Int extra
                    // this activity received, and clears hasSurvey before the popup is dismissed.
                    R.id.btn_toAsk -> {
                        val actIntent = Intent(this@AliPlayerMovieActivity, SurveyActivity::class.java)
                        val toString = courseId.toString()
                        actIntent.putExtra("courseId",toString)
                        startActivity(actIntent)
                        hasSurvey = false
                        qaPopWindow?.let { it.dismiss() }
                    }
                }
            })

        qaPopWindow?.let { it.showAtLocation(findViewById<LinearLayout>(R.id.activity_play), Gravity.CENTER, 0, 0) }
    }

    /**
     * 根据屏幕方向调整全屏标志和播放器尺寸
     */
    private fun updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            // Read from resources on each call, so it reflects the current orientation whether
            // called from onResume, onConfigurationChanged or onWindowFocusChanged.
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mAliyunVodPlayerView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                val params = mAliyunVodPlayerView?.layoutParams
                as LinearLayout.LayoutParams
                params.height = LinearLayout.LayoutParams.MATCH_PARENT
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // When isStrangePhone is true, landscape leaves the window and system UI flags
                // unchanged and only the size is set.
                if (!isStrangePhone) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    // Immersive sticky mode hides the status and navigation bars; a swipe shows
                    // them only for a short time.
                    mAliyunVodPlayerView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
                val params = mAliyunVodPlayerView?.layoutParams
                 as LinearLayout.LayoutParams
                params.height = LinearLayout.LayoutParams.MATCH_PARENT
                params.width = LinearLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * 播放器播放准备监听器
     */
    private class MyPrepareListener : IPlayer.OnPreparedListener {
        override fun onPrepared() {
            Logger.e("onPrepared")
        }
    }

    /**
     * Saves the final position, then checks for a survey. These are two independent network
     * requests.
     */
    private fun onCompletion() {
        putTimeData()
        getData()
        Logger.e("onCompletion")
    }

    /**
     * 播放器播放完成监听器
     */
    private class MyCompletionListener(activity: AliPlayerMovieActivity) : IPlayer.OnCompletionListener {
        /**
         * The activity is held weakly, so the player view does not keep a finished activity
         * reachable. Once the activity is collected, the callback does nothing.
         */
        val weakReference: WeakReference<AliPlayerMovieActivity>
        init {
            weakReference = WeakReference(activity)
        }
        override fun onCompletion() {
            val activity = weakReference.get()
            activity?.onCompletion()
        }
    }

    /**
     * 第一帧加载完成监听
     */
    private class MyFrameInfoListener : IPlayer.OnRenderingStartListener {
        override fun onRenderingStart() {
            Logger.e("onFirstFrameStart")
        }
    }

    /**
     * 停止视频监听器
     */
    private class MyStoppedListener : OnStoppedListener {
        override fun onStop() {
            Logger.e("onStopped")
        }
    }

    /**
     * 手动切换横竖屏监听
     */
    private class MyOrientationChangeListener(arg: AliPlayerMovieActivity) : AliyunVodPlayerView.OnOrientationChangeListener {
        private val weakReference: WeakReference<AliPlayerMovieActivity> = WeakReference(arg)

        /**
         * Only a switch into Small mode dismisses the dialog; a switch to full screen leaves it
         * open.
         */
        override fun orientationChange(from: Boolean, currentMode: AliyunScreenMode) {
            val activity = weakReference.get()
            activity?.hideShowMoreDialog(from, currentMode)
        }
    }

    /**
     * 显示和隐藏显示更多对话框
     *
     * @param from 切转的起始屏幕方向
     * @param currentMode 切转的目的屏幕方向
     */
    private fun hideShowMoreDialog(from: Boolean, currentMode: AliyunScreenMode) {
        // currentScreenMode is updated only here, and only when a dialog exists, so it can lag
        // behind the player's real mode.
        if (showMoreDialog != null && currentMode == AliyunScreenMode.Small) {
            showMoreDialog?.let { it.dismiss() }
            currentScreenMode = currentMode
        }
    }

    /**
     * 显示更多事件监听
     */
    private class MyShowMoreClickLisener(activity: AliPlayerMovieActivity) : ControlView.OnShowMoreClickListener {
        internal var weakReference: WeakReference<AliPlayerMovieActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun showMore() {
            val activity = weakReference.get()
            activity?.showMore(activity)
        }
    }

    /**
     * 显示更多对话框
     */
    private fun showMore(activity: AliPlayerMovieActivity) {
        // A new dialog and view are built on each click, seeded with the player's current speed
        // and volume.
        showMoreDialog = AlivcShowMoreDialog(activity)
        val moreValue = AliyunShowMoreValue()
        moreValue.speed = mAliyunVodPlayerView?.currentSpeed?:throw NullPointerException()
        moreValue.volume = mAliyunVodPlayerView?.currentVolume?.toInt()?:throw NullPointerException()
        val moreView = ShowMoreView(activity, moreValue)

        showMoreDialog?.let { it.setContentView(moreView) }

        showMoreDialog?.let { it.show() }
        moreView.setOnSpeedCheckedChangedListener { _, checkedId ->
            when (checkedId) {
                // Each speed radio button maps to one SpeedValue. Any other checked id leaves the
                // speed unchanged.
                R.id.rb_speed_normal -> mAliyunVodPlayerView?.changeSpeed(SpeedValue.One)
                R.id.rb_speed_onequartern -> mAliyunVodPlayerView?.changeSpeed(SpeedValue.OneQuartern)
                R.id.rb_speed_onehalf -> mAliyunVodPlayerView?.changeSpeed(SpeedValue.OneHalf)
                R.id.rb_speed_twice -> mAliyunVodPlayerView?.changeSpeed(SpeedValue.Twice)
            }
        }
        if (mAliyunVodPlayerView != null) {
            moreView.setBrightness(mAliyunVodPlayerView?.screenBrightness?:throw NullPointerException())
        }
        moreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {
            }

            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The slider drives both the window brightness and the player's own brightness
                // value.
                setWindowBrightness(progress)
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView?.setScreenBrightness(progress)
                }
            }

            override fun onStop(seekBar: SeekBar) {
            }
        })
        if (mAliyunVodPlayerView != null) {
            if (mAliyunVodPlayerView != null) {
                moreView.setVoiceVolume(mAliyunVodPlayerView?.currentVolume?:throw NullPointerException())
            }
        }
        moreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {
            }

            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (mAliyunVodPlayerView != null) {
                    // Slider progress is treated as a percentage: 50 sets a volume of 0.5 and 100
                    // sets 1.0.
                    mAliyunVodPlayerView?.setCurrentVolume(progress / 100.0f)
                }
            }

            override fun onStop(seekBar: SeekBar) {
            }
        })
    }

    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        // Scales 0–255 down to 0–1, so 128 gives about 0.50 and 255 gives 1.0. Assigning the
        // attributes back is what applies the change to the window.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * 暂停或开始按钮点击监听
     */

    private class MyPlayStateBtnClickListener(activity: AliPlayerMovieActivity) : AliyunVodPlayerView.OnPlayStateBtnClickListener {
        internal var weakReference: WeakReference<AliPlayerMovieActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onPlayBtnClick(playerState: Int) {
            val activity = weakReference.get()
            activity?.onPlayStateSwitch(playerState)
        }
    }

    private fun onPlayStateSwitch(playerState: Int) {
        // Only states 3 and 4 are logged, with the pause and start messages; any other state is
        // ignored.
        if (playerState == 3) {
            Logger.e(" 暂停")
        } else if (playerState == 4) {
            Logger.e(" 开始")
        }
    }

    /**
     * 上报视频time
     */
    private fun putData(time: Long){
        // A zero total is never sent, so idle minutes and an empty flush make no request.
        if (time == 0L) return
        val map = HashMap<String, String>()
        val token: String =
            App.instance.userInfo!!.token
        map["token"] = token
        map["classId"] = "" + classId
        map["courseLesperiodId"] = "" + courseId
        map["startTime"] = "" + startTime
        // len is in whole seconds, truncated, so 90500 ms is sent as 90.
        map["len"] = "" + time / 1000
        map["device"] = "" + 1
        HttpUtils.getApiManager()
            .countClassTime(map)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(call: Call<RespStateBean>, response: Response<RespStateBean>?) {
                    var resp: RespStateBean? = null
                    if (this@AliPlayerMovieActivity.isFinishing) {
                        return
                    }
                    if (response != null && response.body() != null) {
                        resp = response.body()
                        // A 401 or 403 code stops the minute reporter, so no more time reports go
                        // out from this screen. The one-second tick keeps adding to playTime.
                        if (resp!!.code == 401 || resp!!.code == 403) {
                            if (handler != null && runnable != null) {
                                handler?.removeCallbacks(runnable)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<RespStateBean>, t: Throwable) {
                    if (this@AliPlayerMovieActivity.isFinishing) {
                        return
                    }
                }
            })
    }

    /**
     * 上报播放进度
     */
    private fun putTimeData() {
        // currentPosition is in milliseconds. A position of 0 skips both the event and the
        // request.
        val l = mAliyunVodPlayerView?.currentPosition?.toLong()
        if (l == 0L) return
        // The position in seconds is posted right away and again when the server answers, so
        // subscribers see it even if the request fails.
        EventBus.getDefault().post(VideoPostitonEvent(l!!/1000))
        val map = HashMap<String, String>()
        val token: String =
            App.instance.userInfo!!.token
        map["token"] = token
        map["lesperiodId"] = "" + courseId
        // record is in whole seconds, so a position of 125700 ms is saved as 125.
        map["record"] = "" + l!! / 1000
        val position: Long = l!!
        HttpUtils.getApiManager()
            .saveLesperiodRecord(map)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(call: Call<RespStateBean>, response: Response<RespStateBean>?) {
                    var resp: RespStateBean? = null
                    if (this@AliPlayerMovieActivity.isFinishing) {
                        return
                    }
                    EventBus.getDefault().post(VideoPostitonEvent(position/1000))
                    if (response != null && response.body() != null) {
                        resp = response.body()
                        // Same rule as in putData: a 401 or 403 code also stops the minute time
                        // reporter.
                        if (resp!!.code == 401 || resp!!.code == 403) {
                            if (handler != null && runnable != null) {
                                handler?.removeCallbacks(runnable)
                            }
                        }
                    }
                }

                override fun onFailure(call: Call<RespStateBean>, t: Throwable) {
                    if (this@AliPlayerMovieActivity.isFinishing) {
                        return
                    }
                }
            })
    }

    /**
     * seek结束监听
     */
    private class MySeekCompleteListener : IPlayer.OnSeekCompleteListener {
        override fun onSeekComplete() {
            Logger.e(" onSeekComplete")
        }
    }

    /**
     * seek开始监听
     */
    private class MySeekStartListener : AliyunVodPlayerView.OnSeekStartListener {
        override fun onSeekStart(position: Int) {
            Logger.e(" onSeekStart")
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (mAliyunVodPlayerView != null) {

            // If the player view returns false for the key, the activity returns false without
            // calling super. Otherwise the default key handling runs.
            if (!(mAliyunVodPlayerView?.onKeyDown(keyCode, event)?:throw NullPointerException())) {
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapplies the orientation layout whenever the window gains or loses focus.
        updatePlayerViewMode()
    }
}
