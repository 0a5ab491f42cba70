/*
 * Hosts a web page inside a Tencent smtt WebView (`web_load`), choosing what to load from the
 * launching intent: a plain URL, a banner URL with `token` and `fromApp` query parameters added,
 * or raw HTML. Every navigation goes through the WebViewClient. A URL containing `jswapptype=1`
 * logs the user out and opens SmsLoginActivity, and sets `loginWebType` so a later
 * LoginSuccessEvent passes the new token to the page's `loginSuccess` JavaScript function.
 * File-upload requests from the page wait in `uploadFile`/`uploadFiles` until onActivityResult
 * answers them. `initView` registers with EventBus and `onDestroy` unregisters and tears down the
 * WebView.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioManager
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import vellador.zhixing.com.vellador.utils.SPUtils
import com.sobot.chat.SobotApi
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.event.MainCheckItemEvent
import com.jaltarel.ydwapp.live.VodDownloadManager
import kotlinx.android.synthetic.main.activity_web.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebsActivity : BaseActivity() {

    /**
     * Holds the banner address after `initData` has added the `token` and `fromApp` query
     * parameters to it.
     */
    private var bannerUrl: String? = null
    /**
     * Pending single-Uri upload callback from the page; it is set to null once answered, so each
     * callback gets exactly one value.
     */
    private var uploadFile: ValueCallback<Uri>? = null
    /**
     * Pending multi-Uri upload callback from `onShowFileChooser`; it is cleared in the same way as
     * `uploadFile`.
     */
    private var uploadFiles: ValueCallback<Array<Uri>>? = null
    /**
     * Holds 1 from the moment a logout URL is intercepted until the next LoginSuccessEvent, and 0
     * otherwise.
     */
    private var loginWebType = 0

    override fun getContentView(): Int {
        return R.layout.activity_web
    }

    override fun initView() {
        // Registration is needed for `onLoginSuccessEvent` to receive events, and `onDestroy`
        // undoes it.
        EventBus.getDefault().register(this)
        window.setFormat(PixelFormat.TRANSLUCENT)
        this.setTitle("")
        initHardwareAccelerate()
        initWebViewSettings()
    }


    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar
            ?.statusBarDarkFont(false)
            ?.statusBarColor(R.color.color_ff4e00)
            ?.init()
    }

    private fun initWebViewSettings() {

        // Turns on JavaScript, DOM storage and multiple windows, and uses `LOAD_NO_CACHE` so that
        // pages are fetched from the network on each load.
        val webSettings = web_load.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.useWideViewPort = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.setAppCacheEnabled(false)
        webSettings.domStorageEnabled = true
        webSettings.setGeolocationEnabled(true)
        webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"

        // All four chooser entry points store their callback and open the same system picker.
        // `onShowFileChooser` returns true to tell the WebView that the app will call
        // `filePathCallback` itself.
        web_load.webChromeClient = object : WebChromeClient() {
            fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                uploadFile = uploadMsg
                openFileChooseProcess()
            }

            fun openFileChooser(uploadMsgs: ValueCallback<Uri>) {
                uploadFile = uploadMsgs
                openFileChooseProcess()
            }

            override fun openFileChooser(
                uploadMsg: ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                uploadFile = uploadMsg
                openFileChooseProcess()
            }

            @SuppressLint("NewApi")
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                uploadFiles = filePathCallback
                openFileChooseProcess()
                return true
            }

        }

    }

    private fun openFileChooseProcess() {
        // Asks for any openable file type, using request code 0, which is the only code that
        // onActivityResult answers on success.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        startActivityForResult(Intent.createChooser(intent, "test"), 0)
    }

    override fun initListener() {
        ll_close.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        web_load.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // Returning true here marks the navigation as handled, so nothing is loaded when
                // the view or request is missing.
                if (null == view || null == request) {
                    return true
                }
                val url = request.url.toString()
                Log.e("Web", url)
                // Logout path: it clears the session, ends the chat session, releases the download
                // manager, blanks the stored `userInfo`, posts MainCheckItemEvent(0) and opens
                // SmsLoginActivity. This activity is not finished here, so it is still registered
                // when LoginSuccessEvent arrives.
                if (url.contains("jswapptype=1")) {
                    App.instance.loginType = 1
                    loginWebType = 1

                    // The token is blanked on the shared object before the reference is dropped,
                    // so any other holder of that same object sees an empty token.
                    App.instance.userInfo?.token = ""
                    App.instance.userInfo = null

                    SobotApi.exitSobotChat(this@WebsActivity)
                    VodDownloadManager.getIns().release()

                    SPUtils.setStringPreferences(this@WebsActivity, "jswApp", "userInfo", "")
                    EventBus.getDefault().post(MainCheckItemEvent(0))
                    startActivity(Intent(this@WebsActivity, SmsLoginActivity::class.java))
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url)
                } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith(
                        "tel:"
                    )
                ) {
                    // Mail, map and phone links are handed to whatever system app handles
                    // ACTION_VIEW for that URI.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else {
                    view.loadUrl(url)
                }
                // Because this always returns true, the WebView never navigates on its own, and
                // every URL goes through one of the branches above.
                return true
            }
        }
    }

    override fun initData() {
        // The extras are handled in order. If more than one of `webUrl`, `bannerUrl` and `source`
        // is present, each later load replaces the one before it.
        if (intent.hasExtra("title")) {
            val title = intent.getStringExtra("title")
            this.setTitle(title)
        }
        if (intent.hasExtra("webUrl")) {
            web_load.loadUrl(intent.getStringExtra("webUrl"))
        }

        if (intent.hasExtra("bannerUrl")) {
            bannerUrl = intent.getStringExtra("bannerUrl")
            if (null != bannerUrl && bannerUrl!!.isNotEmpty()) {
                if (bannerUrl!!.contains("?")) {
                    if (bannerUrl!!.endsWith("?")) {
                        bannerUrl = if (App.instance.userInfo != null) {
                            "$bannerUrl" + "token=${App.instance.userInfo!!.token}&fromApp=1"
                        } else {
                            "$bannerUrl" + "token=&fromApp=1"
                        }
                    } else {
                        bannerUrl = if (App.instance.userInfo != null) {
                            "$bannerUrl" + "&token=${App.instance.userInfo!!.token}&fromApp=1"
                        } else {
                            "$bannerUrl" + "&token=&fromApp=1"
                        }
                    }
                } else {
                    bannerUrl = if (App.instance.userInfo != null) {
                        "$bannerUrl" + "?token=${App.instance.userInfo!!.token}&fromApp=1"
                    } else {
                        "$bannerUrl" + "?token=&fromApp=1"
                    }
                }

                web_load.loadUrl(bannerUrl)
            }
        }
        if (intent.hasExtra("source")) {
            // Raw HTML is loaded with a null base URL, and the close icon is hidden. The layout is
            // then switched to single column with overview mode so the content fits the screen
            // width.
            iv_close.visibility = View.GONE
            web_load.loadDataWithBaseURL(
                null,
                intent.getStringExtra("source"),
                "text/html",
                "utf-8",
                null
            )
            web_load.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            //设置自适应屏幕，两者合用
            web_load.settings.loadWithOverviewMode = true //缩放至屏幕的大小
            web_load.settings.useWideViewPort = true
            web_load.settings.javaScriptEnabled = true

            // Sets a white background behind the raw HTML.
            web_load.setBackgroundColor(ContextCompat.getColor(App.instance, R.color.white))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_close -> closeWebview()
            // The on-screen back button behaves the same as the hardware back key: it goes back in
            // the WebView history first, and closes the screen only when there is no history left.
            R.id.ll_back -> if (web_load != null && web_load.canGoBack()) {
                web_load.goBack()
            } else {
                closeWebview()
            }
        }
    }

    fun closeWebview() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The volume keys change the music stream with a visible slider and a sound, and are
        // consumed. The back key walks the history, and all other keys fall through to the default
        // handling.
        val mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                mAudioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                mAudioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND
                )
                return true
            }
            KeyEvent.KEYCODE_BACK
            -> {
                if (web_load != null && web_load.canGoBack()) {
                    web_load.goBack()
                } else {
                    closeWebview()

                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun finish() {
        (window.decorView as ViewGroup).removeAllViews()
        super.finish()
    }

    override fun onDestroy() {
        // Stops the page and clears its cache, history and child views before `destroy`. Any
        // Throwable from `destroy` is swallowed so that the EventBus unregister and
        // `super.onDestroy` still run.
        if (web_load != null) {
            web_load.stopLoading()
            web_load.settings.javaScriptEnabled = false
            web_load.clearCache(true)
            web_load.clearHistory()
            web_load.clearView()
            web_load.removeAllViews()
            try {
                web_load.destroy()
            } catch (ignored: Throwable) {

            }

        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On RESULT_OK with request code 0, the picked Uri is delivered: the single callback gets
        // it as is, and the multi callback gets a one-element array, or null if no Uri came back.
        // On cancel, both callbacks receive null. Any other result code leaves the callbacks
        // pending.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    if (uploadFile != null) {
                        val result = if (data == null || resultCode != Activity.RESULT_OK)
                            null
                        else
                            data.data
                        uploadFile!!.onReceiveValue(result)
                        uploadFile = null
                    }
                    if (uploadFiles != null) {
                        val result: Uri? = if (data == null || resultCode != Activity.RESULT_OK)
                            null
                        else
                            data.data
                        uploadFiles!!.onReceiveValue(if (result != null) arrayOf<Uri>(result) else null)
                        uploadFiles = null
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadFile != null) {
                uploadFile!!.onReceiveValue(null)
                uploadFile = null
            }
            if (uploadFiles != null) {
                uploadFiles!!.onReceiveValue(null)
                uploadFiles = null
            }
        }
    }

    fun initHardwareAccelerate() {
        // Sets the hardware-acceleration flag on this window. Any exception is printed and then
        // ignored.
        try {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: LoginSuccessEvent) {
        // Reacts only after this page has triggered a logout, and resets the flag so that later
        // login events are ignored. The call is posted to the WebView's queue. If `userInfo` is
        // null, the string concatenation passes the text `null` to `loginSuccess`.
        if (loginWebType == 1) {
            loginWebType = 0
            web_load.post {
                web_load.loadUrl("javascript:loginSuccess('" + App.instance.userInfo?.token + "')")
            }
        }
    }

}
