package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.app.ActivityManager
import org.json.JSONObject
import com.jaltarel.ydwapp.BuildConfig
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespAgreementBean
import com.jaltarel.ydwapp.event.MessageEvent
import com.jaltarel.ydwapp.wxapi.WXEntryActivity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import vellador.zhixing.com.vellador.utils.SPUtils
import java.time.Duration
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToolUtils
import java.io.File
import com.jaltarel.ydwapp.views.SignatureView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer

/** The jobs of the contract screens and the rest (survey, pushes, WeChat result, order fields, agreements), run from the screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ContractJobsTest {
    private lateinit var server: StandInServer
    /**
     * A getter, so the shadow is looked up on each use instead of being held across the test.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun start() {
        server = startServer()
        signInSeededUser()
        // Cleared in setup as well as in teardown, so the first click of every test falls outside
        // the guard's window.
        forgetClicks()
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun stop() {
        server.stop()
        forgetClicks()
        endProcess()
    }

    /** As in a new process: the double-click guard has seen no click (it keeps real time across tests). */
    private fun forgetClicks() = ButtonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)

    /**
     * setClass replaces any component the Intent already names. An Intent read from the started
     * queue can therefore be replayed, and an empty Intent() can open any screen.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent): T = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get()

    private fun nextStarted(c: Class<*>): Intent? {
        var next: Intent? = null
        // Each pass removes the next started Intent and stops once one names class c; Intents for
        // other screens read before it are dropped.
        idleUntil { next = app.nextStartedActivity; next?.component?.className == c.name }
        return next
    }

    /** The screens started since the last look, in the order they were started. */
    private fun started(): List<Intent> = generateSequence { app.nextStartedActivity }.toList().reversed()

    private fun toastSays(text: String) = idleUntil { ShadowToast.showedToast(text) }

    /**
     * Sends down, move and up with one timestamp along the line (10,5), (60,30), (120,60), so the
     * pad receives a single stroke.
     */
    private fun draw(pad: SignatureView) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f))
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
    }

    /** Clicks a button of the popup window the screen shows last. */
    private fun clickInPopup(id: Int) {
        // Waits for the latest popup to be showing before reaching into its content view.
        idleUntil { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    @Test
    fun theSignerSignsTheContractAndOpensTheSignedPdf() {
        val details = open(PaySuccessAgreementActivity::class.java,
            Intent().putExtra("classId", "1").putExtra("orderId", "1").putExtra("price", "1980.0"))
        details.findViewById<EditText>(R.id.et_name).setText("张三")
        // An ID number ending in X, which the details accept; the number used in the next test
        // differs only in its last character and is refused.
        details.findViewById<EditText>(R.id.et_number).setText("11010519491231002X")
        details.findViewById<View>(R.id.tv_write_agreement).performClick()
        // Only the class id is checked on the started Intent; the whole Intent then builds the
        // signature screen.
        val toSign = nextStarted(SignActivity::class.java)!!
        assertEquals("1", toSign.getStringExtra("classId"))

        val sign = open(SignActivity::class.java, toSign)
        draw(sign.findViewById(R.id.tv_sign))
        sign.findViewById<View>(R.id.tv_sure).performClick()
        // Confirms in the popup the sure button opened. Only after this is the success screen
        // started and both earlier screens finishing.
        clickInPopup(R.id.btn_confirm)
        val signed = nextStarted(SignSuccessActivity::class.java)!!
        assertTrue(sign.isFinishing)
        assertTrue(details.isFinishing)

        val success = open(SignSuccessActivity::class.java, signed)
        Thread.sleep(1000) // a click within a second of the last one counts as a double click
        success.findViewById<View>(R.id.tv_sign).performClick()
        val pdf = nextStarted(PdfActivity::class.java)!!
        // The URL must end with the served contract file name; the same name is used below for the
        // local file.
        assertTrue(pdf.getStringExtra("url_path")!!.endsWith("files/contract-202401010000000001.pdf"))

        val viewer = open(PdfActivity::class.java, pdf)
        val file = File(ToolUtils.getDir(viewer, "1"), "contract-202401010000000001.pdf")
        // Waits until the latest dialog has been dismissed; after that the downloaded file must be
        // complete.
        assertTrue(idleUntil { ShadowDialog.getLatestDialog()?.isShowing == false })
        // PDF files start with the %PDF header, so this checks the saved bytes are a PDF document.
        assertTrue(file.readText().startsWith("%PDF"))
        assertEquals("协议详情", viewer.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theDetailsRefuseAWrongIdCardAndTheSignatureAnEmptyPadUntilSignedLater() {
        val details = open(PaySuccessAgreementActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1"))
        details.findViewById<EditText>(R.id.et_name).setText("张三")
        details.findViewById<EditText>(R.id.et_number).setText("110105194912310021")
        details.findViewById<View>(R.id.tv_write_agreement).performClick()
        assertTrue(toastSays("请正确输入证件号码"))

        // Opened directly with a contractUserId, so the empty-pad check runs without going through
        // the details.
        val sign = open(SignActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1").putExtra("contractUserId", "1"))
        sign.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(toastSays("请签字"))
        // With an empty pad the sure button only shows the toast; nothing is started.
        assertNull(app.nextStartedActivity)
        sign.onBackPressed()
        clickInPopup(R.id.btn_confirm) // 等会再签
        assertTrue(sign.isFinishing)
    }

    @Test
    fun theDetailsAreFilledFromTheSignerSavedBefore() {
        // Submitting these details stores the signer, as the second opening below shows; the
        // SignActivity start confirms the submission went through.
        val first = open(PaySuccessAgreementActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1"))
        first.findViewById<EditText>(R.id.et_name).setText("李四")
        first.findViewById<EditText>(R.id.et_number).setText("110101199003071233")
        first.findViewById<View>(R.id.tv_write_agreement).performClick()
        nextStarted(SignActivity::class.java)!!

        // fromType "1" is the extra the signing prompt sends, as the prompt test checks.
        val again = open(PaySuccessAgreementActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1").putExtra("fromType", "1"))
        // Waits for the name to be filled in from the stored signer; the number must then match
        // too.
        assertTrue(idleUntil { again.findViewById<TextView>(R.id.et_name).text.toString() == "李四" })
        assertEquals("110101199003071233", again.findViewById<TextView>(R.id.et_number).text.toString())
        // With fromType "1" the success banner stays GONE.
        assertEquals(View.GONE, again.findViewById<View>(R.id.ll_success).visibility)
    }

    @Test
    fun thePassportIsChosenOnTheCardTypeWheel() {
        val details = open(PaySuccessAgreementActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1"))
        // Opens the type popup and taps below the wheel's centre at half the height plus a fifth:
        // for a 200-px wheel, 100 + 40 = 140, on the following row. It then draws 20 frames 30 ms
        // apart, 600 ms in all, so the wheel can settle.
        val turnToTheNextRow = {
            details.findViewById<View>(R.id.ll_type).performClick()
            idleUntil { app.latestPopupWindow?.isShowing == true }
            val wheel = app.latestPopupWindow.contentView.findViewById<View>(R.id.wv_card_type)
            val t = SystemClock.uptimeMillis()
            val below = wheel.height / 2f + wheel.height / 5f
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, below, 0))
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, below, 0))
            // The wheel settles on the row as frames are drawn.
            val frame = Canvas(Bitmap.createBitmap(wheel.rootView.width, wheel.rootView.height, Bitmap.Config.ARGB_8888))
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30)); wheel.rootView.draw(frame) }
        }
        // Turned and then cancelled, the wheel leaves the ID card, whose number is still checked.
        turnToTheNextRow()
        clickInPopup(R.id.tv_cancel)
        details.findViewById<EditText>(R.id.et_name).setText("张三")
        details.findViewById<EditText>(R.id.et_number).setText("110105194912310021")
        details.findViewById<View>(R.id.tv_write_agreement).performClick()
        // The same refused number as in the previous test shows that ID-card validation still
        // applies after the cancel.
        assertTrue(toastSays("请正确输入证件号码"))
        turnToTheNextRow()
        // The second turn is confirmed this time, and the type label must show the passport row.
        clickInPopup(R.id.tv_sure)
        assertEquals("护照", details.findViewById<TextView>(R.id.tv_type).text.toString())
    }

    @Test
    fun anUnsignedContractIsNotReadyYet() {
        // No contract has been signed in this test, so the sign button only shows the not-ready
        // toast.
        val success = open(SignSuccessActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1"))
        success.findViewById<View>(R.id.tv_sign).performClick()
        assertTrue(toastSays("协议正在生成中，请稍后"))
    }

    @Test
    fun theSigningPromptOpensTheDetailsWithoutThePaymentBanner() {
        val prompt = open(SignDialogActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1").putExtra("price", "1980.0"))
        prompt.findViewById<View>(R.id.btn_sure).performClick()
        // Read without idling, because the click on the prompt starts the details within the click
        // itself.
        val details = app.nextStartedActivity
        assertEquals(PaySuccessAgreementActivity::class.java.name, details.component!!.className)
        assertEquals("1", details.getStringExtra("fromType"))
        assertEquals("1980.0", details.getStringExtra("price"))
        assertTrue(prompt.isFinishing)
    }

    @Test
    fun aPaidClassShowsItsGroupCodeAndLeadsToTheCourse() {
        val paid = open(PaySuccessActivity::class.java, Intent().putExtra("classId", "1").putExtra("orderId", "1"))
        // The QR block is awaited, not asserted at once, because the screen fills it after setup.
        assertTrue(idleUntil { paid.findViewById<View>(R.id.ll_qr).visibility == View.VISIBLE })
        paid.findViewById<View>(R.id.tv_look).performClick()
        val course = app.nextStartedActivity
        assertEquals(TeacherCertificationDetailsActivity::class.java.name, course.component!!.className)
        // The course screen receives the class id "1" that opened the paid screen, as its
        // courseId.
        assertEquals("1", course.getStringExtra("courseId"))
    }

    @Test
    fun aFailedPaymentLeadsBackToTheClasses() {
        val failed = open(PayErrorActivity::class.java, Intent().putExtra("title", "教师资格证面试班"))
        // The title extra is inserted into the failure message.
        assertEquals("教师资格证面试班课程购买失败！", failed.findViewById<TextView>(R.id.tv_content).text.toString())
        failed.findViewById<View>(R.id.tv_pay).performClick()
        val classes = app.nextStartedActivity
        assertEquals(TeacherCertificationActivity::class.java.name, classes.component!!.className)
        assertEquals("1", classes.getStringExtra("moreType"))
    }

    @Test
    fun theAgreementPagesShowAndLeadToTheSignature() {
        // Two agreement pages given by served image paths; they are passed as a Parcelable
        // ArrayList extra.
        val pages = arrayListOf("files/contract-page-1.png", "files/contract-page-2.png").map { RespAgreementBean.ListBean().apply { img = it } }
        val agreement = open(SignAgreementActivity::class.java, Intent().putParcelableArrayListExtra("list", ArrayList(pages))
            .putExtra("classId", "1").putExtra("orderId", "1").putExtra("contractUserId", "1"))
        val list = agreement.findViewById<RecyclerView>(R.id.rv_sign)
        assertTrue(idleUntil { list.childCount > 0 })
        // childCount only proves layout has happened; itemCount checks the adapter holds both
        // pages whatever the screen height.
        assertEquals(2, list.adapter!!.itemCount)
        agreement.findViewById<View>(R.id.tv_sure).performClick()
        val sign = app.nextStartedActivity
        assertEquals(SignActivity::class.java.name, sign.component!!.className)
        assertEquals("1", sign.getStringExtra("contractUserId"))
    }

    /**
     * Depth-first search that returns the first WebView found, v itself included, or null if there
     * is none.
     */
    private fun webViewIn(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { webViewIn(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun theQualificationsShowTheirImagesAndTheAgreementOpensFromTheAssets() {
        val aptitude = open(AptitudeActivity::class.java, Intent())
        val images = shadowOf(aptitude.findViewById<WebView>(R.id.web_view_aptitude))
        // The images are loaded as HTML data, and the second qualification image path must appear
        // in that data.
        assertTrue(idleUntil { images.lastLoadDataWithBaseURL?.data?.contains("files/qualification-2.png") == true })
        aptitude.findViewById<View>(R.id.rl_userAgreement).performClick()
        val agreement = app.nextStartedActivity
        assertEquals("file:///android_asset/UserAgreement.html", agreement.getStringExtra("webUrl"))

        val web = open(WebsActivity::class.java, agreement)
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text.toString())
        // The WebView is looked for under web_load, which may be the WebView itself or a container
        // of it.
        assertEquals("file:///android_asset/UserAgreement.html", shadowOf(webViewIn(web.findViewById(R.id.web_load))!!).lastLoadedUrl)
        // The asset must exist in the app's assets and contain the title text.
        assertTrue(web.assets.open("UserAgreement.html").reader().readText().contains("用户协议"))
    }

    /** The rows a list shows once laid out. */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    @Test
    @Config(qualifiers = "h1200dp")
    fun aSurveyIsAnsweredOnce() {
        val survey = open(SurveyActivity::class.java, Intent().putExtra("courseId", "1"))
        val list = survey.findViewById<RecyclerView>(R.id.rv_survey)
        assertTrue(idleUntil { list.childCount == 3 })
        survey.findViewById<View>(R.id.tv_survey_submit).performClick()
        assertTrue(toastSays("存在尚未回答的问题"))

        // Destructuring needs at least three laid-out rows, taken in list order: single choice,
        // multiple choice, then free text.
        val (single, multiple, text) = rows(list)
        rows(single.findViewById(R.id.rv_survey_main))[0].performClick()
        // The first and third options are picked in the multiple-choice question.
        rows(multiple.findViewById(R.id.rv_survey_main)).let { it[0].performClick(); it[2].performClick() }
        text.findViewById<EditText>(R.id.et_survey).setText("多讲真题")
        survey.findViewById<View>(R.id.tv_survey_submit).performClick()
        assertTrue(idleUntil { survey.isFinishing })
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())

        // Reopening for the same course must report the survey as already submitted.
        open(SurveyActivity::class.java, Intent().putExtra("courseId", "1"))
        assertTrue(toastSays("问卷已提交"))
    }

    @Test
    fun aPushOpenedWhileTheAppRunsOpensItsScreenOverTheMainOne() {
        // The JPush extra holds a data field that is itself a JSON string, hence the escaped
        // quotes; inside it, type is "1" and lessonId is "1".
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            .addCategory("com.jaltarel.ydwapp").setPackage("com.jaltarel.ydwapp")
            .putExtra("cn.jpush.android.EXTRA", """{"data":"{\"type\":\"1\",\"lessonId\":\"1\"}"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        // Destructuring needs at least two started screens; started() returns them oldest first,
        // so the main screen comes before the detail.
        val (main, detail) = started()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(TeacherCertificationDetailsActivity::class.java.name, detail.component!!.className)
        assertEquals("1", detail.getStringExtra("courseId"))
    }

    @Test
    fun aPushOpenedWhileTheAppIsGoneStartsItWithTheMessage() {
        // Same broadcast as in the previous test, except that the activity manager now reports no
        // running processes; the outcome becomes a single loading screen.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setProcesses(emptyList())
        val message = """{"type":"5"}"""
        RuntimeEnvironment.getApplication().sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
            .addCategory("com.jaltarel.ydwapp").setPackage("com.jaltarel.ydwapp")
            .putExtra("cn.jpush.android.EXTRA", JSONObject().put("data", message).toString()))
        shadowOf(Looper.getMainLooper()).idle()
        val loading = started().single()
        assertEquals(LoadingActivity::class.java.name, loading.component!!.className)
        assertEquals(message, loading.getStringExtra("pushMessage"))
    }

    @Test
    fun theAboutAndContactPagesShowTheVersionAndThePhone() {
        val about = open(AboutActivity::class.java, Intent())
        assertEquals("版本 " + BuildConfig.VERSION_NAME, about.findViewById<TextView>(R.id.tv_version).text.toString())
        val contact = open(ContactUsActivity::class.java, Intent())
        assertEquals("联系我们", contact.findViewById<TextView>(R.id.tv_title).text.toString())
        // The phone-number resource text must appear in some TextView of the page.
        assertTrue(texts(contact.window.decorView).contains(contact.getString(R.string.number_phone)))
    }

    /**
     * Flattens the text of every TextView under v, depth-first.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPushThatStartsTheAppOpensTheLogisticsOfItsOrder() {
        // Stores the app as not on first use before the loading screen starts.
        SPUtils.setBooleanPreferences(RuntimeEnvironment.getApplication(), "jswApp", "isFirstUse", false)
        Robolectric.buildActivity(LoadingActivity::class.java,
            Intent().putExtra("pushMessage", """{"type":"2","orderId":1,"expressCode":"SF1000001"}""")).setup()
        // Three seconds of main-looper time let the loading screen's delayed work run before the
        // started screens are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val (main, logistics) = started()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(LogisticsActivity::class.java.name, logistics.component!!.className)

        val screen = open(LogisticsActivity::class.java, logistics)
        assertTrue(idleUntil { screen.findViewById<TextView>(R.id.tv_order_number).text.toString() == "SF1000001" })
    }

    @Test
    fun theWeChatAuthResultReachesTheLoginScreens() {
        val listener = WeChatListener()
        EventBus.getDefault().register(listener)
        try {
            val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            // A successful auth carries the code, and the entry screen must finish after handling
            // it.
            entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-code-1" })
            assertTrue(entry.isFinishing)
            Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
                .onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the listener on the
            // shared default bus.
            EventBus.getDefault().unregister(listener)
        }
        // Two events in posting order, each rendered as type, code and data: the success carries
        // the code and the cancel carries its message.
        assertEquals(listOf("200 201 wx-code-1", "200 203 已取消微信登录"), listener.heard.map { "${it.type} ${it.code} ${it.data}" })
    }

    @Test
    fun anOrderFieldIsEditedAndReturned() {
        val edit = Robolectric.buildActivity(UpdateOrderUserInfoActivity::class.java,
            Intent().putExtra("upType", "phone").putExtra("phone", "13800000001")).setup().get()
        val field = edit.findViewById<EditText>(R.id.et_intputtype)
        assertEquals("13800000001", field.text.toString())
        // Seven digits is too short for a phone number and is refused with a toast.
        field.setText("1380000")
        edit.findViewById<View>(R.id.tv_commit).performClick()
        assertTrue(toastSays("请输入正确的手机号"))
        field.setText("13900000002")
        edit.findViewById<View>(R.id.tv_commit).performClick()
        // A valid number finishes the edit with RESULT_OK and returns it under the same "phone"
        // key it came in with.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("13900000002", shadowOf(edit).resultIntent.getStringExtra("phone"))
    }

    /**
     * Registered on the default EventBus by the WeChat test; collects each MessageEvent it
     * receives, in arrival order.
     */
    class WeChatListener {
        val heard = ArrayList<MessageEvent>()

        @Subscribe
        fun on(event: MessageEvent) {
            heard.add(event)
        }
    }
}
