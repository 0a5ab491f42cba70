/*
 * Plays one lesson video with the Aliyun player, lists the chapter's lessons alongside it, and
 * reports viewing to the server. onCreate reads the lesson from the intent, loads it, wires player
 * callbacks through weakly held listener classes, and fetches the list whose rows show a progress
 * label. Tapping a row saves the old position, loads the new URL and refetches the list; each new
 * source's first frame seeks to its resume point. For a non-zero intent type, a one-second tick
 * adds up speed-scaled play time that a one-minute task sends and resets. Completion, back press
 * and lesson switches save the position.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.vodplayerview.activity.BaseActivity
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.listener.OnStoppedListener
import com.aliyun.vodplayerview.utils.ScreenUtils
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.CourseLessonBean.CourseLessonList
import com.jaltarel.ydwapp.bean.CourseLessonBean.CourseLessonList.RowsBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespSurveyBean
import com.jaltarel.ydwapp.event.MyCourseRefreshEvent
import com.jaltarel.ydwapp.event.VideoPostitonEvent
import com.jaltarel.ydwapp.fragments.BottomDownLoadDialogFragment
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseBookMarkWindow
import com.jaltarel.ydwapp.views.ChooseQaWindow

import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_video_player_list.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Passes itself to its adapter as the third constructor argument and serves as click listener for
 * the bookmark and download buttons; the state below is shared by player, network and Handler
 * callbacks.
 */
class VideoPlayerListActivity : BaseActivity(),AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Called after onCreate has given the player a source: keeps the screen on, autoplays, and
     * routes prepare, completion, first-frame, orientation, more-menu and play-button events into
     * the activity through the listener classes below, each holding only a weak reference.
     */
    private fun initAliyunPlayerView() {
        mAliyunVodPlayerView?.setKeepScreenOn(true)
        mAliyunVodPlayerView?.setTheme(AliyunVodPlayerView.Theme.Blue)

        mAliyunVodPlayerView?.setAutoPlay(true)


        mAliyunVodPlayerView?.setCoverResource(R.drawable.icon_course_defult)
        mAliyunVodPlayerView?.setOnPreparedListener(MyPrepareListener(this))



        mAliyunVodPlayerView?.setOnCompletionListener(MyCompletionListener(this))

        // 第一帧渲染图片显示
        mAliyunVodPlayerView?.setOnFirstFrameStartListener(MyFrameInfoListener(this))
        //设置停止的监听
        mAliyunVodPlayerView?.setOnStoppedListener(MyStoppedListener())
        //设置横竖屏切换监听
        mAliyunVodPlayerView?.setOrientationChangeListener(MyOrientationChangeListener(this))
        //点击更多按键事件
        mAliyunVodPlayerView?.setOnShowMoreClickListener(MyShowMoreClickLisener(this))
        mAliyunVodPlayerView?.setOnPlayStateBtnClickListener(MyPlayStateBtnClickListener(this))
        mAliyunVodPlayerView?.setOnSeekCompleteListener(MySeekCompleteListener())
        mAliyunVodPlayerView?.disableNativeLog()
    }
     /**
      * Wait dialog shown while a bookmark is being saved and dismissed on either outcome of that
      * request.
      */
     private var customeDialog:CustomWaitDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme has to be applied before super.onCreate and setContentView so the inflated
        // views pick it up; isStrangePhone() from BaseActivity skips it.
        if (!isStrangePhone()) {
            setTheme(R.style.AppTheme)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player_list)
        // Cleared again in portrait by updatePlayerViewMode.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        mAliyunVodPlayerView = findViewById(R.id.video_player_lesson)
        customeDialog= CustomWaitDialog(this,false)
        // Extras are read only when type is present; otherwise every field keeps its default of
        // empty strings and zeros, so the player gets an empty URL and the list request sends an
        // empty chaptersId.
        if (intent.hasExtra("type")){
            type = intent.getIntExtra("type", 0)
            courseId = intent.getIntExtra("courseId", 0)
            classId = intent.getStringExtra("classId")
            chaptersId = intent.getStringExtra("chaptersId")
            source = intent.getStringExtra("play_path")
            courseIds = intent.getStringExtra("courseIds")
            // record becomes the resume point that onFirstFrameStart passes to seekTo.
            duration = intent.getLongExtra("record",0)
            titles = intent.getStringExtra("title")
            courseName = intent.getStringExtra("courseName")
            // startTime is fixed once here and reused by every putData report from this screen.
            startTime = ToolUtils.getTodayDateTime()
            // Watch-time reporting runs only for a non-zero type: the per-second tick first fires
            // after 1 s and the first minute report after 60 s.
            if (type != 0) {
                initTimer()
                timerHandler.postDelayed(timerRunnable, 1000)
                handler?.postDelayed(runnable, (1000 * 60).toLong())
            }
        }
        // Loads the intent's lesson; changePlayLocalSource resets isPlayend, so its first frame
        // will seek to duration.
        changePlayLocalSource(source, titles, duration)
        initAliyunPlayerView()
        getVideoData()
        rv_lessonVideo.layoutManager = LinearLayoutManager(this)
        // The adapter is bound to the same list that success refills, so refresh(list) redraws
        // from these rows.
        adapter = object : BaseRecyclerAdapter<RowsBean>(list, R.layout.item_list_video, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RowsBean?, position: Int) {
                // The chosen row, marked by success or onItemClick, gets the playing icon through
                // Glide; every other row gets the static icon.
                if (model!=null &&model.isChoose){
                    Glide.with(this@VideoPlayerListActivity).load(R.mipmap.icon_video_play_li).into(holder?.findViewById<ImageView>(R.id.image_video_play) as ImageView)
                }else{
                    holder?.image(R.id.image_video_play,R.drawable.icon_list_video_play)
                }
                holder?.text(R.id.tv_name,model?.title?:"")
                // Progress label: record is compared with duration*60 and their ratio rounded to 4
                // places, e.g. record "300" and duration 10 give 300 < 600, 300/600 = 0.5 and a
                // label reading 50.00% after its prefix. A zero ratio, a record at or past
                // duration*60, or an empty record clears the label.
                if (!TextUtils.isEmpty(model?.record)) {
                    if (model!!.record.toDouble() < model!!.duration * 60) {
                        var divide = BigDecimal(model.duration).multiply(BigDecimal(60)).toInt()
                        var doubleValue = BigDecimal(model.record).divide(BigDecimal(divide), 4, BigDecimal.ROUND_HALF_UP)
                                .toDouble() // 进度
                        if (doubleValue == 0.0) {
                            holder?.text(R.id.tv_video_status,"")
                        } else if (doubleValue > 1) {
                            holder?.text(R.id.tv_video_status,"")
                        } else {
                            val formatter = DecimalFormat(
                                    "0.00")

                            val format = formatter
                                    .format(BigDecimal(doubleValue)
                                            .multiply(BigDecimal(100))
                                            .toDouble())
                            holder?.text(R.id.tv_video_status,"看至$format%")
                        }
                    } else {
                        holder?.text(R.id.tv_video_status,"")
                    }
                } else {
                    holder?.text(R.id.tv_video_status,"")
                }
                // recordType "1" and "2" pick the blue and grey sign icons; any other value leaves
                // whatever image the layout or a recycled row already shows.
                when (model?.recordType) {
                    "1"-> {
                        holder?.image(R.id.image_video_sign,R.drawable.icon_video_sign_blue)
                    }
                    "2"-> {
                        holder?.image(R.id.image_video_sign,R.drawable.icon_video_sign_grey)
                    }
                }

            }
        }
        rv_lessonVideo.adapter=adapter
        // Both buttons route to onClick, which tells them apart by view id.
        tv_book_mark.setOnClickListener(this)
        tv_down_load.setOnClickListener(this)
    }

    /**
     * Fetches every lesson of chaptersId and hands the rows to success when the code is 1; a non-1
     * code, an empty body or a network failure only shows a toast and leaves the current list as
     * it is.
     */
    private fun getVideoData() {
        val map = mutableMapOf<String, String>()
        map["chaptersId"] = chaptersId.toString()
        val body = HttpUtils.getBody(map)
        HttpUtils.getApiManager().getAllCorsByChaptersId(body).enqueue(object :Callback<CourseLessonList>{
            override fun onResponse(call: Call<CourseLessonList>?, response: Response<CourseLessonList>?) {
                val bean = response?.body()
                if (bean!=null && bean.code==1){
                    success(bean.rows)
                }else{
                    ToastUtil.showShort(this@VideoPlayerListActivity,"获取失败")
                }
            }

            override fun onFailure(call: Call<CourseLessonList>?, t: Throwable?) {
                ToastUtil.showShort(this@VideoPlayerListActivity,"获取失败")
            }
        })
    }

    /**
     * Replaces the list with the server rows and marks as chosen the row whose id equals courseId;
     * with several matches the last one wins. An empty result leaves the list cleared without
     * refreshing the adapter.
     */
    private fun success(bean: MutableList<RowsBean>) {
        list.clear()
        if (!bean.isNullOrEmpty()){
            list.addAll(bean)
            var i=0
            for (b in list){
                if (courseId==b.id){
                    mCurrentPos=i
                }
                i++
            }
            if (mCurrentPos >= 0) {
                list[mCurrentPos].isChoose=true
            }
            adapter?.refresh(list)
        }
    }

    /**
     * The bookmark button opens the name prompt; the download button opens a bottom sheet given
     * the chapter, class and course name, with an empty class URL.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_book_mark->{
                showBook()
            }
            R.id.tv_down_load->{
                val dialogFragment = BottomDownLoadDialogFragment()
                val bundle = Bundle()
                bundle.putString("chaptersId",chaptersId)
                bundle.putString("classId",classId)
                bundle.putString("classUrl","")

                bundle.putString("classTitle",courseName)

                dialogFragment.arguments = bundle
                dialogFragment.show(supportFragmentManager, "downCourse")
            }
        }
    }
    /**
     * Backing store shared with the adapter; success clears and refills it, and onItemClick
     * indexes it by row position.
     */
    private val list:MutableList<RowsBean> = mutableListOf()
    private var adapter:BaseRecyclerAdapter<RowsBean>?=null
    /**
     * Id of the lesson now playing; matched against row ids in success and sent as the lesson id
     * in every report.
     */
    private var courseId:Int = 0
    private var chaptersId:String=""
    /**
     * Sent under the key courseId by the bookmark and tag-log requests, while courseId itself goes
     * under videoId.
     */
    private var courseIds:String=""
    private var classId:String=""
    private var courseName:String=""
    private var showMoreDialog: AlivcShowMoreDialog? = null
    private var mAliyunVodPlayerView: AliyunVodPlayerView? = null
    /**
     * Updated only by hideShowMoreDialog when the player returns to Small mode.
     */
    private var currentScreenMode: AliyunScreenMode? = AliyunScreenMode.Small //当前播放器的屏幕模式
    /**
     * Drives the one-second play-time tick; handler below drives the one-minute report, so each
     * can be stopped on its own.
     */
    private val timerHandler = Handler()
    private var timerRunnable: Runnable? = null

    /**
     * Speed-scaled milliseconds of play since the last minute report; reset to 0 after each minute
     * task and in finishPlayer.
     */
    private var playTime: Long = 0
    /**
     * Resume point given to seekTo on the first frame; onItemClick derives it from a row's record
     * multiplied by 1000.
     */
    private var duration: Long = 0//断点
    private var source: String = ""

    private var titles: String = ""

    private var handler: Handler? = Handler()
    /**
     * Non-zero enables the timers in onCreate and so the reporting done in finishPlayer.
     */
    private var type: Int=0
    //每分钟上报一次观看时长
    private var runnable: Runnable? = null
    /**
     * Set when a survey exists for the finished lesson and cleared when the user opens it.
     */
    private var hasSurvey = false

    /**
     * Each listener class below holds the activity weakly, so the player keeping a listener does
     * not keep a finished activity alive, and forwards only while the activity is still reachable.
     */
    private class MyPrepareListener(activity: VideoPlayerListActivity) : IPlayer.OnPreparedListener {

        val weakReference: WeakReference<VideoPlayerListActivity> = WeakReference(activity)

        override fun onPrepared() {
            val activity = weakReference.get()
            if (activity != null) {
                activity!!.onPrepared()
            }

        }

    }

    private class MyCompletionListener(activity: VideoPlayerListActivity) : IPlayer.OnCompletionListener {

        val weakReference: WeakReference<VideoPlayerListActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onCompletion() {

            val activity = weakReference.get()
            if (activity != null) {
                activity!!.onCompletion()
            }
        }

    }

    private class MyFrameInfoListener(activity: VideoPlayerListActivity) : IPlayer.OnRenderingStartListener {

        private val weakReference: WeakReference<VideoPlayerListActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onRenderingStart() {
            Logger.e("onFirstFrameStart")
            val activity = weakReference.get()
            if (activity != null) {
                activity!!.onFirstFrameStart()
            }
        }
    }

    /**
     * Only logs, so it needs no activity reference.
     */
    private class MyStoppedListener : OnStoppedListener {
        override fun onStop() {
            Logger.e("onStopped")
        }
    }

    /**
     * Forwards orientation changes so a visible more-menu closes on return to Small mode.
     */
    private class MyOrientationChangeListener(activity: VideoPlayerListActivity) : AliyunVodPlayerView.OnOrientationChangeListener {

        private val weakReference: WeakReference<VideoPlayerListActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun orientationChange(from: Boolean, currentMode: AliyunScreenMode) {
            val activity = weakReference.get()
            if (activity != null) {
                activity!!.hideShowMoreDialog(from, currentMode)
            }
        }
    }

    private class MyShowMoreClickLisener(activity: VideoPlayerListActivity) : ControlView.OnShowMoreClickListener {
        internal var weakReference: WeakReference<VideoPlayerListActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun showMore() {
            val activity = weakReference.get()
            if (activity != null) {
                activity!!.showMore(activity)
            }
        }
    }

    /**
     * Forwards the player's state code to onPlayStateSwitch.
     */
    private class MyPlayStateBtnClickListener(activity: VideoPlayerListActivity) : AliyunVodPlayerView.OnPlayStateBtnClickListener {
        internal var weakReference: WeakReference<VideoPlayerListActivity>

        init {
            weakReference = WeakReference(activity)
        }

        override fun onPlayBtnClick(playerState: Int) {
            val activity = weakReference.get()
            if (activity != null) {
                activity!!.onPlayStateSwitch(playerState)
            }
        }

    }

    private class MySeekCompleteListener : IPlayer.OnSeekCompleteListener {
        override fun onSeekComplete() {
            Logger.e(" onSeekComplete")
        }
    }

    private class MySeekStartListener : AliyunVodPlayerView.OnSeekStartListener {
        override fun onSeekStart(position: Int) {
            Logger.e(" onSeekStart")
        }
    }

    /**
     * True once the current source has completed; blocks the resume seek and the type "2" position
     * save after completion, and changePlayLocalSource resets it for each new source.
     */
    private var isPlayend: Boolean = false

    /**
     * A tap on the playing row does nothing. Otherwise the old lesson's position is saved as type
     * "2" unless it completed, the selection moves, and the row's record string becomes the resume
     * point, e.g. "12.5" gives 12500. The new lesson is registered, loaded and the list refetched;
     * mCurrentPos is set at once, before the asynchronous list reply reaches success.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (mCurrentPos==position){
            return
        }
        if (!isPlayend){
            putTimeData("2")
        }
        if (mCurrentPos >= 0) list[mCurrentPos].isChoose=false
        list[position].isChoose=true
        source=list[position].videoUrl
        titles=list[position].title
        courseId=list[position].id
        val record = if (TextUtils.isEmpty(list[position].record)) {
            0L
        } else {
            (list[position].record.toDouble() * 1000).toLong()
        }
        duration=record
        insertCorsLesperiodUser(courseId.toString())
        changePlayLocalSource(source,titles,duration)
        getVideoData()
        mCurrentPos=position
    }

    /**
     * Registers the lesson for the user with type "2"; any server reply, success code or not,
     * posts MyCourseRefreshEvent, while a network failure posts nothing.
     */
    private fun insertCorsLesperiodUser(id:String) {
        val map = mutableMapOf<String, String>()
        map["corsLesperiodId"] = id
        map["type"] = "2"
        val body = HttpUtils.getBody(map)
        HttpUtils.getApiManager().insertCorsLesperiodUser(body).enqueue(object :
                Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                EventBus.getDefault().post(MyCourseRefreshEvent())
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {

            }
        })
    }

    /**
     * Writes the URL into the static PlayParameter fields, which outlive this activity, then
     * refreshes the screen and hands the player a UrlSource with the title.
     */
    private fun changePlayLocalSource(url: String, title: String, time: Long) {
        isPlayend = false
        PlayParameter.PLAY_PARAM_TYPE = "localSource"
        PlayParameter.PLAY_PARAM_URL = url
        mAliyunVodPlayerView?.updateScreenShow()
        val aliyunLocalSource = UrlSource()
        aliyunLocalSource.uri = url
        aliyunLocalSource.title = title
        mAliyunVodPlayerView?.setLocalSource(aliyunLocalSource)
    }
    /**
     * Asks whether the lesson that just completed has a survey and shows the prompt on code 1;
     * replies arriving while the activity is finishing are dropped, so no window is attached to a
     * closing activity.
     */
    internal fun getData() {
        val map = HashMap<String, String>()
        map.put("courselesId", "" + courseId.toString())
        HttpUtils.getApiManager().getSurveyByCourselesId(map).enqueue(object : retrofit2.Callback<RespSurveyBean> {
            override fun onResponse(call: retrofit2.Call<RespSurveyBean>, response: retrofit2.Response<RespSurveyBean>) {
                if (isFinishing) {
                    return
                }
                val bigBean = response.body()
                if (bigBean != null && bigBean.code == 1) {
                    hasSurvey = true
                    qaPop()
                }
            }

            override fun onFailure(call: retrofit2.Call<RespSurveyBean>, t: Throwable) {
                if (isFinishing) {
                    return
                }

            }
        })
    }

    private var qaPopWindow: ChooseQaWindow? = null
    private var popBook: ChooseBookMarkWindow? = null
    /**
     * Builds a new prompt on each call and centres it on the root layout; the ask button opens
     * SurveyActivity with courseId as a string.
     */
    private fun qaPop() {
        qaPopWindow = ChooseQaWindow(this, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_cancel -> qaPopWindow?.dismiss()
                R.id.btn_toAsk -> {
                    this.startActivity(Intent(this, SurveyActivity::class.java)
                            .putExtra("courseId", courseId.toString()))
                    hasSurvey = false
                    qaPopWindow?.dismiss()
                }
            }
        })
        qaPopWindow?.showAtLocation(findViewById<RelativeLayout>(R.id.activity_play), Gravity.CENTER, 0, 0)

    }

    /**
     * inputStr is a local captured by both callbacks, so the send button sees the latest text
     * typed in this window; a blank or whitespace-only name shows a toast and keeps the window
     * open.
     */
    private fun showBook() {
        var inputStr=""
        popBook = ChooseBookMarkWindow(this, object :TextWatcher{
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                inputStr=s.toString()
            }

            override fun afterTextChanged(s: Editable) {
                inputStr=s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        }, View.OnClickListener{v ->
            when (v.id) {
                R.id.btn_cancel ->
                    //取消
                    popBook?.dismiss()
                R.id.btn_send -> {
                    if (TextUtils.isEmpty(inputStr.trim())){
                        ToastUtil.showShort(this,"请输入书签名称")
                        return@OnClickListener
                    }
                    saveCourseTag(inputStr)
                    popBook?.dismiss()
                }
            }
        })
        popBook?.showAtLocation(findViewById<RelativeLayout>(R.id.activity_play), Gravity.CENTER, 0, 0)

    }

    /**
     * Saves a bookmark at the current player position divided by 1000, e.g. 95400 becomes "95".
     * The wait dialog is dismissed in both callbacks; a non-1 code toasts the server's message.
     */
    private fun saveCourseTag(inputStr: String) {
        customeDialog?.show()
        val videoDuration=mAliyunVodPlayerView?.currentPosition
        val map= mutableMapOf<String,String>()
        map["chapterId"]=chaptersId
        map["classId"]=classId
        map["courseId"]=courseIds
        map["courseName"]=courseName
        map["periodsName"]=titles
        map["tagName"]=inputStr
        map["videoDuration"]=(videoDuration!!/1000).toString()
        map["videoId"]=courseId.toString()
        map["videoUrl"]=source
        HttpUtils.getApiManager().saveCourseTag(map).enqueue(object :Callback<RespStateBean>{
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                val code = response?.body()
                customeDialog?.dismiss()
                if (code!=null && code.code==1){
                    ToastUtil.showShort(this@VideoPlayerListActivity,"书签保存成功")
                }else{
                    ToastUtil.showShort(this@VideoPlayerListActivity,code?.msg)
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                customeDialog?.dismiss()
                ToastUtil.showShort(this@VideoPlayerListActivity,"书签保存失败")
            }
        })
    }

    /**
     * 根据屏幕方向调整播放器布局，横屏时隐藏虚拟按键
     */
    private fun updatePlayerViewMode() {
        // Runs from onResume, onConfigurationChanged and onWindowFocusChanged, so the layout
        // follows the orientation after each of those events.
        if (mAliyunVodPlayerView != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mAliyunVodPlayerView!!.setSystemUiVisibility(View.VISIBLE)
                val rl_bottom = findViewById<RelativeLayout>(R.id.rl_bottom)
                rl_bottom.visibility = View.VISIBLE
                val layoutParams = mAliyunVodPlayerView!!.layoutParams as RelativeLayout.LayoutParams
                // Portrait keeps a 16:9 box at full width, e.g. a width of 1080 gives 1080 × 9 /
                // 16 = 607.5, truncated to 607.
                layoutParams.height = (ScreenUtils.getWidth(this@VideoPlayerListActivity) * 9.0f / 16).toInt()
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                // Landscape fills the screen and hides the bottom panel either way; the immersive
                // flags are applied only when isStrangePhone() returns false.
                if (!isStrangePhone()) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    //隐藏虚拟按键
                    mAliyunVodPlayerView!!.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
                val rl_bottom = findViewById<RelativeLayout>(R.id.rl_bottom)
                rl_bottom.visibility = View.GONE
                val layoutParams = mAliyunVodPlayerView!!.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
                layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT

            }

        }
    }

    /**
     * Index of the chosen row in list; -1 means none yet, which success and onItemClick check
     * before indexing.
     */
    private var mCurrentPos:Int=-1

    private fun onPrepared() {
        Logger.e("onPrepared")
    }

    /**
     * The final position is saved as type "1" and logged before isPlayend is set; isPlayend then
     * stops finishPlayer and onItemClick from saving a type "2" position for the same play. The
     * survey check runs last.
     */
    private fun onCompletion() {
        putTimeData("1")
        putTimeDataLog()
        isPlayend = true
        getData()
        Logger.e("onCompletion")
    }

    /**
     * Seeks to the resume point on the first frame of a source that has not completed, so a newly
     * chosen lesson continues from its record; after completion no seek happens.
     */
    private fun onFirstFrameStart() {
        if (!isPlayend) {
            isPlayend = false
            mAliyunVodPlayerView?.seekTo(duration.toInt())
        }
    }

    /**
     * Closes the more-menu only when the new mode is Small; a change to any other mode leaves both
     * the dialog and currentScreenMode as they are.
     */
    private fun hideShowMoreDialog(from: Boolean, currentMode: AliyunScreenMode) {
        if (showMoreDialog != null && currentMode == AliyunScreenMode.Small) {
            showMoreDialog!!.dismiss()
            currentScreenMode = currentMode
        }
    }

    /**
     * Creates a fresh dialog on each click, seeded with the player's current speed and volume, and
     * wires its controls straight to the player.
     */
    private fun showMore(activity: VideoPlayerListActivity) {

        showMoreDialog = AlivcShowMoreDialog(activity)
        var aliyunShowMoreValue = AliyunShowMoreValue()
        aliyunShowMoreValue.speed = mAliyunVodPlayerView!!.currentSpeed
        aliyunShowMoreValue.volume = mAliyunVodPlayerView!!.currentVolume.toInt()

        val showMoreView = ShowMoreView(activity, aliyunShowMoreValue)
        showMoreDialog!!.setContentView(showMoreView)
        showMoreDialog!!.show()
        showMoreView.setOnSpeedCheckedChangedListener(object : ShowMoreView.OnSpeedCheckedChangedListener {
            override fun onSpeedChanged(group: RadioGroup, checkedId: Int) {
                // Each speed radio id maps to one SpeedValue; any other id is ignored.
                when (checkedId) {
                    R.id.rb_speed_normal -> {
                        if (mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView!!.changeSpeed(SpeedValue.One)
                        }
                    }
                    R.id.rb_speed_onehalf -> {
                        if (mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView!!.changeSpeed(SpeedValue.OneHalf)
                        }
                    }
                    R.id.rb_speed_onequartern -> {
                        if (mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView!!.changeSpeed(SpeedValue.OneQuartern)
                        }
                    }
                    R.id.rb_speed_twice -> {
                        if (mAliyunVodPlayerView != null) {
                            mAliyunVodPlayerView!!.changeSpeed(SpeedValue.Twice)
                        }
                    }
                }
            }
        })
        if (mAliyunVodPlayerView != null) {
            showMoreView.setBrightness(mAliyunVodPlayerView!!.getScreenBrightness())
        }
        showMoreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {

            }

            // Brightness progress is applied both to this window and to the player view.
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setWindowBrightness(progress)
                if (mAliyunVodPlayerView != null) {
                    mAliyunVodPlayerView!!.setScreenBrightness(progress)
                }
            }

            override fun onStop(seekBar: SeekBar) {

            }
        })
        if (mAliyunVodPlayerView != null) {
            showMoreView.setVoiceVolume(mAliyunVodPlayerView!!.currentVolume)
        }

        showMoreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {

            }

            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (mAliyunVodPlayerView != null) {
                    // progress is divided by 100 for the player, e.g. 75 becomes 0.75.
                    var volume = progress / 100.0f
                    mAliyunVodPlayerView!!.setCurrentVolume(volume)
                }
            }

            override fun onStop(seekBar: SeekBar) {

            }
        })

    }

    /**
     * 设置当前Window的屏幕亮度值,0~255之间
     */
    private fun setWindowBrightness(brightness: Int) {
        // Maps the value onto the window's screenBrightness fraction, e.g. 128 gives 128 / 255 ≈
        // 0.502.
        val window = window
        val lp = window.attributes
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /*
    *   暂停和开始时调用
    * */
    private fun onPlayStateSwitch(playerState: Int) {
        // Only the codes 3 and 4 are logged; every other state passes silently.
        if (playerState == 3) {
            Logger.e(" 暂停")
        } else if (playerState == 4) {
            Logger.e(" 开始")
        }
    }

    /**
     * Sends the speed-scaled play time divided by 1000, e.g. 15000 becomes len "15", with the
     * fixed startTime; 0 is skipped so idle minutes send nothing. A 401 or 403 reply stops the
     * minute task, while the one-second tick keeps adding to playTime.
     */
    private fun putData(time: Long) {
        if (time == 0L) {
            return
        }
        val map = HashMap<String, String>()
        // Requires App.instance.userInfo to be non-null; the !! throws otherwise.
        val token = App.instance.userInfo!!.token
        map.put("token", token)
        map.put("classId", "" + classId)
        map.put("courseLesperiodId", "" + courseId.toString())
        map.put("startTime", "" + startTime)
        map.put("len", "" + (time / 1000).toString())
        map.put("device", "1")
        HttpUtils.getApiManager().countClassTime(map).enqueue(object : retrofit2.Callback<RespStateBean> {
            override fun onFailure(call: retrofit2.Call<RespStateBean>, t: Throwable) {
                if (isFinishing) {
                    return
                }
            }

            override fun onResponse(call: retrofit2.Call<RespStateBean>, response: retrofit2.Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                if (body != null) {
                    if (body.code == 401 || body.code == 403) {
                        if (handler != null && runnable != null) {
                            handler?.removeCallbacks(runnable)
                        }
                    }
                }

            }
        })
    }

    private var startTime: String = ""
    /**
     * Saves the lesson position with the given type, "1" on completion and "2" when leaving early,
     * divided by 1000. A position of exactly 0 sends nothing. VideoPostitonEvent is posted before
     * the request and again on a reply, and a 401 or 403 reply stops the minute task.
     */
    private fun putTimeData(type:String) {
        var time = mAliyunVodPlayerView?.currentPosition?.toLong()
        if (time==0L){
            return
        }
        EventBus.getDefault().post(VideoPostitonEvent((time!! / 1000))!!)
        val map = HashMap<String, String>()
        val token = App.instance.userInfo!!.token
        map.put("token", token)
        map.put("lesperiodId", courseId.toString())
        map.put("record", "" + (time / 1000).toString())
        map.put("type", "" + type)
        HttpUtils.getApiManager().saveLesperiodRecord(map).enqueue(object : retrofit2.Callback<RespStateBean> {
            override fun onFailure(call: retrofit2.Call<RespStateBean>, t: Throwable?) {
                if (isFinishing) {
                    return
                }
            }

            override fun onResponse(call: retrofit2.Call<RespStateBean>, response: retrofit2.Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                EventBus.getDefault().post(VideoPostitonEvent((time!! / 1000))!!)
                val body = response?.body()
                if (body != null) {
                    if (body.code == 401 || body.code == 403) {
                        if (handler != null && runnable != null) {
                            handler?.removeCallbacks(runnable)
                        }
                    }
                }

            }
        })
    }

    /**
     * Sends the bookmark fields with an empty tag name and tagType "1" to the tag-log endpoint,
     * recording the position at completion or exit without a user bookmark; same zero skip, event
     * posts and 401/403 handling as putTimeData.
     */
    private fun putTimeDataLog() {
        var videoDuration = mAliyunVodPlayerView?.currentPosition?.toLong()
        if (videoDuration==0L){
            return
        }
        EventBus.getDefault().post(VideoPostitonEvent((videoDuration!! / 1000))!!)
        val map= mutableMapOf<String,String>()
        map["chapterId"]=chaptersId
        map["classId"]=classId
        map["courseId"]=courseIds
        map["courseName"]=courseName
        map["periodsName"]=titles
        map["tagName"]=""
        map["videoDuration"]=(videoDuration / 1000).toString()
        map["videoId"]=courseId.toString()
        map["videoUrl"]=source
        map["tagType"]="1"

        HttpUtils.getApiManager().saveCourseTagLog(map).enqueue(object :Callback<RespStateBean>{
            override fun onResponse(call: Call<RespStateBean>, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                EventBus.getDefault().post(VideoPostitonEvent((videoDuration!! / 1000))!!)
                val body = response?.body()
                if (body != null) {
                    if (body.code == 401 || body.code == 403) {
                        if (handler != null && runnable != null) {
                            handler?.removeCallbacks(runnable)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespStateBean>, t: Throwable?) {
                if (isFinishing) {
                    return
                }
            }
        })
    }

    /**
     * Builds the two timer tasks; onCreate posts them. The minute task sends and clears playTime,
     * then reposts itself. The second task adds speed × 1000 while playing, e.g. 1.5× for 10 ticks
     * adds 15000, and reposts only while the player view exists.
     */
    private fun initTimer() {
        //统计时间
        runnable = object : Runnable {
            override fun run() {
                putData(playTime)
                playTime = 0
                handler?.postDelayed(this, (1000 * 60).toLong())
            }
        }
        // The null check keeps a second call from replacing a tick that may already be posted.
        if (timerRunnable == null) {
            timerRunnable = object : Runnable {
                override fun run() {
                    if (mAliyunVodPlayerView != null) {
                        if (mAliyunVodPlayerView!!.isPlaying()) {
                            playTime = playTime + (mAliyunVodPlayerView!!.getCurrentSpeed() * 1000).toLong()
                        }
                        timerHandler.postDelayed(timerRunnable, 1000)
                    }
                }
            }
        }
    }

    /**
     * 如果应用切换到后台，建议停止播放
     */
    override fun onStop() {
        super.onStop()
        Logger.e("onStop")

        // Forwards to the player view only; the timers keep running, and the tick adds time only
        // while isPlaying() is true.
        mAliyunVodPlayerView?.onStop()
    }


    /**
     * 屏幕方向改变时的处理，注意勿忘
     *
     * @param newConfig
     */

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()

    }

    /**
     * Re-applies the orientation layout before resuming the player.
     */
    override fun onResume() {
        super.onResume()
        updatePlayerViewMode()
        mAliyunVodPlayerView?.onResume()
    }

    /**
     * 界面销毁后调用此方法
     */
    override fun onDestroy() {
        Logger.e("onDestroy")
        // Removes both timer tasks so no Handler posts into the destroyed activity; after
        // finishPlayer, timerRunnable is already null and this step is skipped.
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable)
        }
        if (handler != null && runnable != null) {
            handler?.removeCallbacks(runnable)
        }
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView?.onDestroy()
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 返回按键设置
     */
    override fun onBackPressed() {
        // finishPlayer must run before super.onBackPressed finishes the activity: the reports read
        // the live player position before the player is destroyed, and setResult reaches the
        // caller only when set before finishing.
        finishPlayer()
        super.onBackPressed()
        Logger.e("onBackPressed")
    }

    /**
     * A non-null timerRunnable marks an active reporting session, so only then are pending play
     * time, the type "2" position (unless completed) and the log sent. Clearing timerRunnable
     * afterwards also keeps onDestroy from removing it again.
     */
    private fun finishPlayer() {
        if (timerRunnable != null) {
            putData(playTime)
            if (!isPlayend) {
                putTimeData("2")
            }
            putTimeDataLog()
        }
        playTime = 0
        if (timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable)
            timerRunnable = null
        }
        if (handler != null && runnable != null) {
            handler?.removeCallbacks(runnable)
        }
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView?.onDestroy()
        }
        setResult(Activity.RESULT_OK)
    }

    /**
     * 处理声音按键的处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The player view sees the key first; when it returns false this method returns false
        // without calling super, and when it returns true super handles the key as usual.
        if (mAliyunVodPlayerView != null) {
            val handled = mAliyunVodPlayerView!!.onKeyDown(keyCode, event)
            if (!handled) {
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Re-applies the layout and immersive flags whenever focus changes, whether gained or lost.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        updatePlayerViewMode()
    }
}
