/*
 * Sets up the process-wide state for the app: it creates every third-party SDK, restores the saved
 * user, and relays download progress to the UI. onCreate runs the setup and must go first, since
 * the companion instance, the executor and the Aria registration are all created there. Download
 * callbacks from the VOD downloader and from Aria update the DbHolder database. They also post
 * EventBus events, and much of this work goes through mHandler so it runs on the thread that built
 * the Application. A shared 60-second countdown and two activity counters round out the state that
 * other screens read.
 */
package com.jaltarel.ydwapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.support.multidex.MultiDex
import android.text.TextUtils
import android.util.Log
import vellador.zhixing.com.vellador.utils.SPUtils
import cn.jpush.android.api.JPushInterface
import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.bokecc.sdk.mobile.live.DWLiveEngine
import com.bokecc.sdk.mobile.live.logging.LogHelper
import com.bokecc.sskt.CCInteractSDK
import com.bokecc.sskt.CCInteractSession
import com.bokecc.sskt.MyBroadcastReceiver
import com.gensee.download.VodDownLoader
import com.gensee.taskret.OnTaskRet
import com.gensee.vod.VodSite
import com.google.gson.Gson
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.FormatStrategy
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.sobot.chat.SobotApi
import com.sobot.chat.SobotUIConfig
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.download.DownloadListener
import com.tencent.bugly.beta.download.DownloadTask
import com.tencent.bugly.beta.upgrade.UpgradeStateListener
import com.tencent.smtt.sdk.QbSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.jaltarel.ydwapp.activitys.LoginOutDialogActivity
import com.jaltarel.ydwapp.activitys.SettingActivity
import com.jaltarel.ydwapp.bean.DownInfoBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.cclive.interact.InteractSessionManager
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.event.DownInfoEvent
import com.jaltarel.ydwapp.event.QrCodeEvent
import com.jaltarel.ydwapp.event.SmsTimerEvent
import com.jaltarel.ydwapp.live.VodDownloadManager
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.Density
import com.jaltarel.ydwapp.utils.MacUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.footer.ClassicsFooter
import com.jaltarel.ydwapp.views.smartRefreshLayout.header.ClassicsHeader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the Application and as the UI callback that VodDownloadManager reports VOD download
 * events to.
 */
class App : Application(), VodDownLoader.OnDownloadListener {

    private val TAG = "YiDaoApplication"
    /**
     * Counts started activities minus stopped ones, so it is 0 whenever no activity is visible.
     */
    var mCount = 0
    /**
     * Counts created activities minus destroyed ones; the interactive session is torn down when
     * this falls to 0 or below.
     */
    var mActivityCount = 0
    var singleThreadExecutor: ExecutorService? = null
    /**
     * Holds the user restored from preferences in onCreate; it stays null when nothing was saved
     * or the saved token was null.
     */
    var userInfo: RespUserInfo? = null
    var isPersonal = false
    var loginType: Int = 0
    var headImageUrl: String = ""

    /**
     * Holds the seconds left in the SMS countdown; the value 60 means idle, and startTimer checks
     * for it.
     */
    var second: Int = 60
    private var runnable: Runnable? = null

    val context: Context
        get() = getInstance()

    /**
     * Runs in the constructor, so the default header and footer creators are set before any
     * activity inflates a SmartRefreshLayout.
     */
    init {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context)
        }
    }

    /**
     * Aria calls this on each progress tick, once the Aria.download(this).register() call in
     * onCreate has run.
     */
    @Download.onTaskRunning
    protected fun running(task: com.arialyy.aria.core.download.DownloadTask) {
        val instance = DbHolder.getInstance(getInstance())
        // Keys the row by download key plus user id; with no user loaded, the id part is the text
        // "null".
        instance?.updatedownloadLocation(task.key, task.currentProgress, task.fileSize, userInfo?.user?.id.toString())
    }

    /**
     * Called by Aria when a task finishes: it notifies listeners, shows a toast with the stored
     * file name, then marks the row complete.
     */
    @Download.onTaskComplete
    fun taskComplete(task: com.arialyy.aria.core.download.DownloadTask) {
        EventBus.getDefault().post(QrCodeEvent(task.key, task.taskName, task.downloadPath))
        val instance = DbHolder.getInstance(getInstance())
        val string = instance?.getFileName(task.key)
        // The toast only appears when the database has a name for this key; it goes through
        // mHandler case 3 rather than being shown from the callback's thread.
        if (!string.isNullOrEmpty()) {
            val msg = Message()
            msg.what = 3
            msg.obj = string
            mHandler.sendMessage(msg)
        }
        val instance1 = DbHolder.getInstance(getInstance())
        // Writes status 46, the same value that mHandler case 2 stores for finished VOD downloads.
        instance1?.completeState(task.key, task.currentProgress, task.fileSize, 46, userInfo?.user?.id.toString())
    }

    /**
     * Built during construction on the main thread, so its messages and delayed runnables run on
     * the main looper whatever thread sends them.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Comes from onDLPosition: it posts a sticky progress event, so a screen opened
                // later still gets the last position, and it saves the position.
                1 -> {
                    val downInfoBean = msg.obj as DownInfoBean
                    EventBus.getDefault().postSticky(DownInfoEvent(downInfoBean.vodId, downInfoBean.position, 0,""))
                    val instance = DbHolder.getInstance(getInstance())
                    instance?.updatePosition(downInfoBean.vodId, downInfoBean.position, userInfo?.user?.id.toString())
                }
                // Comes from onDLFinish: it posts a sticky event with the file path and marks the
                // row with status 46.
                2 -> {
                    val downInfoBean = msg.obj as DownInfoBean
                    EventBus.getDefault().postSticky(DownInfoEvent(downInfoBean.vodId, 0, 1, downInfoBean.path))
                    val instance = DbHolder.getInstance(getInstance())
                    instance?.updateStatus(downInfoBean.vodId, 46, downInfoBean.path, userInfo?.user?.id.toString())
                }
                3 -> {
                    val string = msg.obj as String
                    ToastUtil.showShort(getInstance(), "${string}下载完成")
                }
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        // Must be set first, because the context property and every getInstance() call below read
        // this lateinit field.
        instance = this
        ccLive()
        VodSite.init(context, OnTaskRet { _, _, _ -> }) // 初始化vod
        // Must exist before initDownloader, which queues its resume job on this executor and skips
        // the job if the executor is null.
        singleThreadExecutor = Executors.newSingleThreadExecutor()
        // Aria has to be initialised before initDownloader, because the resume job may start Aria
        // downloads.
        Aria.init(context)
        initDownloader()
        Aria.download(this).register()
        Density.setDensity(this, 375f)
        LeakCanary.isInAnalyzerProcess(this)
        initJiGuang()
        // Restores the logged-in user from preferences; an empty string skips parsing, and a user
        // without a token is not restored.
        val stringPreference = SPUtils.getStringPreference(getInstance(), "jswApp", "userInfo", "")
        if (!TextUtils.isEmpty(stringPreference)) {
            val respUserInfo = Gson().fromJson(stringPreference, RespUserInfo::class.java)
            if (respUserInfo != null && respUserInfo.token != null) {
                getInstance().userInfo = respUserInfo
                val user = getInstance().userInfo!!.user
                // Ties push delivery to the user id; this relies on initJiGuang having run just
                // above.
                JPushInterface.setAlias(this, 1, user.id.toString())
            }
        }
        // The chat SDK gets the user's token when someone is logged in, and an empty token
        // otherwise.
        if (getInstance().userInfo != null) {
            SobotApi.initSobotSDK(getInstance(), "YOUR_SOBOT_APP_KEY", getInstance().userInfo?.token)
        } else {
            SobotApi.initSobotSDK(getInstance(), "YOUR_SOBOT_APP_KEY", "")
        }
        initUi()
        initX5()
        initLogger()
        initAliPlayer()
        initBugly()
        initUmeng()
        initTimer()
        // Calls getStartWifiEnabled only when getMobileMAC returns exactly this fixed value.
        if (MacUtils.getMobileMAC(this) == "02:00:00:00:00:00") {
            MacUtils.getStartWifiEnabled()
        }
    }

    private fun initAliPlayer() {
    }

    private fun initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", null, UMConfigure.DEVICE_TYPE_PHONE, null)

        UMConfigure.setLogEnabled(true)

        //微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        //微信 appid appsecret
        //QQ
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        // QQ和Qzone appid appkey
        //新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com")
        // 新浪微博 appkey appsecret

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL)
        // The default page collection is turned off, so page statistics come only from manual
        // calls.
        UMConfigure.setProcessEvent(false)
    }

    private fun initJiGuang() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
    }

    private fun initBugly() {
        Beta.autoInit = true
        Beta.autoCheckUpgrade = true
        // Delays the upgrade module's start by 1 * 1000 = 1000 ms.
        Beta.initDelay = 1 * 1000
        Beta.largeIconId = R.mipmap.icon_logo
        Beta.smallIconId = R.mipmap.icon_logo
        Beta.defaultBannerId = R.mipmap.icon_logo
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        Beta.showInterruptedStrategy = false
        // Upgrade dialogs may only appear over the activities added to this list.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Beta.canShowUpgradeActs.add(SettingActivity::class.java)
        Beta.upgradeDialogLayoutId = R.layout.upgrade_dialog
        // The download and upgrade listeners below only write to the log, so they do not change
        // upgrade behaviour.
        Beta.downloadListener = object : DownloadListener {
            override fun onReceive(downloadTask: DownloadTask) {
                Log.d(TAG, "downloadListener receive apk file")
            }

            override fun onCompleted(downloadTask: DownloadTask) {
                Log.d(TAG, "downloadListener download apk file success")
            }

            override fun onFailed(downloadTask: DownloadTask, i: Int, s: String) {
                Log.d(TAG, "downloadListener download apk file fail")
            }
        }
        Beta.upgradeStateListener = object : UpgradeStateListener {
            override fun onUpgradeFailed(b: Boolean) {
                Log.d(TAG, "upgradeStateListener upgrade fail")
            }

            override fun onUpgradeSuccess(b: Boolean) {
                Log.d(TAG, "upgradeStateListener upgrade success")
            }

            override fun onUpgradeNoVersion(b: Boolean) {
                Log.d(TAG, "upgradeStateListener upgrade has no new version")
            }

            override fun onUpgrading(b: Boolean) {
                Log.d(TAG, "upgradeStateListener upgrading")
            }

            override fun onDownloadCompleted(b: Boolean) {
                Log.d(TAG, "upgradeStateListener download apk file success")
            }
        }


        /***** 统一初始化Bugly产品, 包含Beta */
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
    }

    private fun initLogger() {
        val formatStrategy: FormatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false) // (Optional) Whether to show thread info or not. Default true
                .methodCount(3) // (Optional) How many method line to show. Default 2

                .tag(TAG) // (Optional) Global tag for every log. Default PRETTY_LOGGER
                .build()

        // isLoggable returns BuildConfig.DEBUG, so Logger output goes to logcat only in debug
        // builds.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return BuildConfig.DEBUG
            }
        })
    }

    fun initX5() {
        // Allows the X5 core to download on mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
        val cb = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(arg0: Boolean) {
            }

            override fun onCoreInitFinished() {
            }
        }
        QbSdk.initX5Environment(getInstance(), cb)
    }

    /**
     * Builds the countdown step without starting it; startTimer posts it, so startTimer must be
     * called after onCreate has run initTimer.
     */
    private fun initTimer() {
        runnable = object : Runnable {
            override fun run() {
                // Each tick lowers second and schedules the next tick one second later. When
                // second is 1 it resets to 60 and stops. Starting from 60, this posts 59, 58 … 1
                // and then 60: sixty events in about sixty seconds.
                if (second > 1) {
                    second -= 1
                    mHandler.postDelayed(this, 1000)
                } else {
                    second = 60
                }
                EventBus.getDefault().post(SmsTimerEvent(second))
            }
        }
    }

    fun startTimer() {
        // Only starts when idle, so calls made during a countdown are ignored; removeCallbacks
        // makes sure no second copy of the runnable is queued.
        if (second == 60) {
            mHandler.removeCallbacks(runnable)
            mHandler.postDelayed(runnable, 1000)
        }
    }

    /**
     * Sets up the VOD downloader for the saved user and resumes that user's unfinished downloads.
     * An empty preference makes Gson return null, and then the downloader is not configured.
     */
    fun initDownloader() {
        val stringPreference = SPUtils.getStringPreference(getInstance(), "jswApp", "userInfo", "")
        val respUserInfo = Gson().fromJson(stringPreference, RespUserInfo::class.java)
        if (respUserInfo != null) {
            VodDownloadManager.getIns().initDownLoader(getInstance(), respUserInfo.user?.id.toString(), ToolUtils.getDir(getInstance(), respUserInfo.user?.id.toString()).absolutePath)
            // This App receives the onDL* callbacks below.
            VodDownloadManager.getIns().setUICallback(this)
            VodDownloadManager.getIns().setAutoDownloadNext(true)
        }
        val runnable = object : Runnable {
            override fun run() {
                // Runs on the single-thread executor, so the database query and the restarts stay
                // off the calling thread.
                val instance = DbHolder.getInstance(getInstance())
                val list = instance?.getDownLoadList(respUserInfo?.user?.id.toString())
                if (list != null && list.isNotEmpty()) {
                    for (fileInfo in list) {
                        // Only rows with status 44 restart; type 0 goes back to the VOD downloader
                        // using the row's content, and any other type is restarted in Aria by URL.
                        if (fileInfo.downloadStatus == 44) {
                            if (fileInfo.type == 0) {
                                VodDownloadManager.getIns().download(fileInfo.content)
                            } else {
                                Aria.download(getInstance()).load(fileInfo.downloadUrl).start()
                            }
                        }
                    }
                }
            }
        }
        singleThreadExecutor?.execute(runnable)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in secondary dex files can load during SDK setup.
        MultiDex.install(this)
    }

    private fun initUi() {
        SobotUIConfig.sobot_titleTextColor = R.color.common_main_black
        SobotUIConfig.sobot_titleBgColor = R.color.color_ff4e00
        SobotUIConfig.sobot_moreBtnImgId = R.drawable.icon_more_black
    }

    override fun onDLPrepare(vodId: String?) {
        //准备下载
    }

    override fun onDLError(vodId: String?, errorCode: Int) {
        //下载出错
    }

    override fun onDLStart(vodId: String?) {
        //开始下载
    }

    /**
     * Wraps the position in a DownInfoBean and hands it to mHandler case 1, which saves it and
     * posts it.
     */
    override fun onDLPosition(vodId: String?, position: Int) {
        //下载进度
        val message = Message()
        message.what = 1
        message.obj = DownInfoBean(vodId, position, null)
        mHandler.sendMessage(message)
    }

    override fun onDLStop(vodId: String?) {
        //暂停下载
    }

    /**
     * Hands the finished path to mHandler case 2; the position is sent as 0.
     */
    override fun onDLFinish(vodId: String?, path: String?) {
        //下载完成
        val message = Message()
        message.what = 2
        message.obj = DownInfoBean(vodId, 0, path)
        mHandler.sendMessage(message)
    }

    /**
     * Opens the logout dialog activity with the given code; a fast double call returns early, so
     * two dialogs do not stack.
     */
    fun startToLogin(code: Int) {
        if (ButtonUtils.isFastDoubleClick()) {
            return
        }
        startActivity(Intent(this, LoginOutDialogActivity::class.java)
                .putExtra("code", code)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        )
    }

    fun ccLive() {

        DWLiveEngine.init(this)

        val instance = LogHelper.getInstance()
        instance.init(getInstance(), true,null)

        val instance1 = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The shared AudioManager is stored in Constant before the broadcast receiver is set up,
        // since initial() reads it from there.
        Constant.audioManager = instance1
        CCInteractSDK.init(getInstance(), true)
        MyBroadcastReceiver.getInstance().initial(Constant.audioManager)
        // The callbacks keep mCount and mActivityCount up to date for the whole process.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                Log.i(TAG, "onActivityCreated: ")
                mActivityCount++
            }

            override fun onActivityStarted(activity: Activity?) {
                Log.i(TAG, "onActivityStarted: ")
                // A count of 0 before this start means the app is coming back from the background,
                // and the switch to the foreground is logged.
                if (mCount == 0) {
                    Log.i(TAG, "**********切到前台**********")
                }
                mCount++
            }

            override fun onActivityResumed(activity: Activity?) {
                Log.i(TAG, "onActivityResumed: ")
            }

            override fun onActivityPaused(activity: Activity?) {
                Log.i(TAG, "onActivityPaused: ")
            }

            override fun onActivityStopped(activity: Activity?) {
                Log.i(TAG, "onActivityStopped: ")
                mCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
                Log.i(TAG, "onActivitySaveInstanceState: ")
            }

            override fun onActivityDestroyed(activity: Activity?) {
                Log.i(TAG, "onActivityDestroyed: ")
                mActivityCount--
                if (mActivityCount <= 0) {
                    InteractSessionManager.getInstance().reset()
                    CCInteractSession.getInstance().releaseAll()
                }
            }
        })

    }

    companion object {

        /**
         * Renames the getter so that it does not clash on the JVM with the explicit getInstance()
         * function below.
         */
        @get:JvmName("instance")
        lateinit var instance: App

        /**
         * Throws if it is called before onCreate has assigned instance.
         */
        fun getInstance(): App {
            return instance
        }
    }
}
