/*
 * Drives the account screens through their real views under Robolectric, against a local server
 * started before each test. System.out is redirected into log for the whole test, and the SMS
 * codes and captchas the server prints there are read back with regexes to be typed into the
 * screens. Results are checked through App.instance.userInfo, the jswApp preferences, the intents
 * the screens start and fresh API calls. After each test the opened screens are destroyed, the
 * server stopped, System.out restored and process-wide state reset with endProcess.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.LevelBean
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import org.robolectric.shadows.ShadowToast
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.startServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import vellador.zhixing.com.vellador.utils.SPUtils
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/** Signing in and the account's settings, run from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var server: StandInServer
    /**
     * JUnit makes a new instance for each test, so each test's log starts empty.
     */
    private val log = ByteArrayOutputStream()
    private val out = System.out

    @Before
    fun start() {
        // Autoflush with UTF-8, the charset log.toString uses when the texts are read back.
        System.setOut(PrintStream(log, true, "UTF-8"))
        // Started before any screen opens, so the first request a screen sends already reaches it.
        server = startServer()
    }

    @After
    fun stop() {
        // Each screen built with open() is paused, stopped and destroyed before the server goes
        // away; screens built directly with Robolectric.buildActivity are not in this list.
        opened.forEach { it.pause().stop().destroy() }
        server.stop()
        System.setOut(out)
        // Last, after the screens are gone and nothing more can be posted.
        endProcess()
    }

    /**
     * Filled by open(), read by stop().
     */
    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Builds the screen as its caller's intent starts it; @After destroys it, so EventBus keeps no screen of this test. */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).also { opened += it }.setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * performClick runs the click listener at once; replies it waits for arrive only as the looper
     * runs.
     */
    private fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Each call pops one intent, oldest first; null means nothing more was started, which some
     * tests assert.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    /**
     * The last match is the newest code sent to that number; with no match last() throws.
     */
    private fun smsCode(phone: String) = Regex("SMS to $phone: (\\d+)").findAll(log.toString("UTF-8")).last().groupValues[1]
    /**
     * The "" default makes a missing key read as an empty string.
     */
    private fun stored(key: String) = SPUtils.getStringPreference(RuntimeEnvironment.getApplication(), "jswApp", key, "")!!

    @Test
    fun passwordLoginStoresTheUserAndOpensHome() {
        val screen = open(PasswordLoginActivity::class.java)
        screen.type(R.id.et_userName, "13800000001 ") // a trailing space, as a keyboard may leave it
        screen.type(R.id.et_passWord, "123456")
        screen.click(R.id.tv_pwd_login)
        // The screen calls finish only after a successful reply, so this waits for the whole round
        // trip.
        assertTrue(idleUntil { screen.isFinishing })
        // The login went through despite the trailing space typed above, and the stored user's
        // phone has none.
        assertEquals("13800000001", App.instance.userInfo!!.user.phone)
        assertTrue(stored("userInfo").contains(App.instance.userInfo!!.token))
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    /**
     * A reply code of 1 is taken as a successful login, as in the userInfo JSON the app stores.
     */
    private fun passwordWorks(phone: String, password: String) =
        HttpUtils.getApiManager().login(mapOf("phone" to phone, "password" to password)).execute().body()!!.code == 1
    /**
     * Waits until the list holds the row, then measures and lays out the list at 1080×1920 so a
     * view holder exists for a row that arrived after the last layout pass; without it the lookup
     * returns null.
     */
    private fun Activity.tapRow(list: Int, position: Int) {
        val rv = findViewById<RecyclerView>(list)
        assertTrue(idleUntil { rv.adapter!!.itemCount > position })
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
    /**
     * level1, level2 and level3 are the exam type, level and subject the tests check in turn.
     */
    private fun identity() = Gson().fromJson(stored("identity"), LevelBean::class.java)
    /**
     * An absent key reads as true, i.e. still first use.
     */
    private fun isFirstUse() = SPUtils.getBooleanPreference(RuntimeEnvironment.getApplication(), "jswApp", "isFirstUse", true)

    @Test
    fun aWrongPasswordShowsTheServersMessage() {
        val screen = open(PasswordLoginActivity::class.java)
        screen.type(R.id.et_userName, "13800000001")
        screen.type(R.id.et_passWord, "000000")
        screen.click(R.id.tv_pwd_login)
        // The server's message is shown as is, the button is usable again and nothing is stored.
        assertTrue(idleUntil { screen.text(R.id.tv_check) == "账号或密码错误" })
        assertTrue(screen.findViewById<TextView>(R.id.tv_pwd_login).isEnabled)
        assertEquals("", stored("userInfo"))
    }

    @Test
    fun smsLoginInTwoStepsSignsInANewNumber() {
        val first = open(SmsLoginActivity::class.java)
        first.type(R.id.et_userName, "13900000022")
        first.click(R.id.tv_login)
        // The first step only checks the number and opens the second screen, without a request.
        val step2 = nextStarted()!!
        assertEquals(SmsLoginActivity2::class.java.name, step2.component!!.className)

        val second = open(SmsLoginActivity2::class.java, step2)
        // No click here: the second screen asks for the code by itself on opening.
        assertTrue(idleUntil { log.toString("UTF-8").contains("SMS to 13900000022") })
        second.type(R.id.et_passWord, smsCode("13900000022"))
        second.click(R.id.tv_login)
        assertTrue(idleUntil { second.isFinishing })
        // The second screen hands "finish" back to its caller as "data".
        assertEquals("finish", shadowOf(second).resultIntent.getStringExtra("data"))
        assertEquals("13900000022", App.instance.userInfo!!.user.phone)
        assertTrue(stored("userInfo").contains("13900000022"))
    }

    @Test
    fun afterACodeWasSentTheLoginAsksForTheCaptcha() {
        val first = open(SmsLoginActivity::class.java)
        // With the resend timer running, the first screen shows the captcha field; the loop below
        // waits for it.
        App.instance.startTimer()
        assertTrue(idleUntil { first.findViewById<android.view.View>(R.id.ll_passWord).visibility == android.view.View.VISIBLE })
        first.type(R.id.et_userName, "13800000001")
        first.click(R.id.tv_login)
        // Without a captcha the screen asks for one and sends nothing.
        assertEquals("请输入图形验证码", first.text(R.id.tv_check))
        first.type(R.id.et_passWord, "zzzz")
        first.click(R.id.tv_login)
        assertTrue(idleUntil { first.text(R.id.tv_check) == "验证码错误，请重新输入" })
        // A wrong captcha starts no second step.
        assertEquals(null, nextStarted())

        // Re-reads the log on each call, so every captcha the server has printed so far is seen.
        val captchas = { Regex("captcha \\S+: (\\S+)").findAll(log.toString("UTF-8")).toList() }
        // Counted before the click, so only a newly printed captcha satisfies the wait.
        val shown = captchas().size
        first.click(R.id.tv_getCode)
        assertTrue(idleUntil { captchas().size > shown })
        first.type(R.id.et_passWord, captchas().last().groupValues[1])
        first.click(R.id.tv_login)
        lateinit var step2: Intent
        assertTrue(idleUntil { nextStarted()?.also { step2 = it } != null })
        // A correct captcha opens step two with the phone passed along.
        assertEquals("13800000001", step2.getStringExtra("phone"))
    }

    @Test
    fun registerWithACodeSignsInTheNewUser() {
        val screen = open(RegisterActivity::class.java)
        screen.type(R.id.et_userName, "13900000033")
        screen.click(R.id.tv_registerGetCode)
        assertTrue(idleUntil { log.toString("UTF-8").contains("SMS to 13900000033") })
        screen.type(R.id.et_code, smsCode("13900000033"))
        screen.type(R.id.et_passWord, "abcdef1")
        screen.click(R.id.tv_register)
        assertTrue(idleUntil { screen.isFinishing })
        assertTrue(stored("userInfo").contains("13900000033"))
        // The password chosen at registration works for a later login.
        assertTrue(passwordWorks("13900000033", "abcdef1"))
    }

    @Test
    fun aRegisteredNumberGetsNoCode() {
        val screen = open(RegisterActivity::class.java)
        screen.type(R.id.et_userName, "13800000001")
        screen.click(R.id.tv_registerGetCode)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "手机号已注册" })
        // The registered number gets a toast and no SMS.
        assertTrue(!log.toString("UTF-8").contains("SMS to 13800000001"))
    }

    @Test
    fun forgottenPasswordIsResetBySms() {
        val first = open(ForgetActivity::class.java)
        first.type(R.id.et_userName, "13800000001")
        first.click(R.id.tv_getCode)
        assertTrue(idleUntil { log.toString("UTF-8").contains("SMS to 13800000001") })
        first.type(R.id.et_passWord, smsCode("13800000001"))
        first.click(R.id.tv_forget1)
        lateinit var step2: Intent
        assertTrue(idleUntil { nextStarted()?.also { step2 = it } != null })
        assertEquals(ForgetActivity2::class.java.name, step2.component!!.className)

        val second = open(ForgetActivity2::class.java, step2)
        second.type(R.id.et_userName, "newpass1")
        second.type(R.id.et_passWord, "newpass1")
        // Both fields carry the same new password.
        second.click(R.id.tv_forget2)
        // Success finishes both steps of the reset, not just the second.
        assertTrue(idleUntil { first.isFinishing && second.isFinishing })
        assertTrue(passwordWorks("13800000001", "newpass1"))
    }

    @Test
    fun anUnregisteredNumberCannotResetAPassword() {
        val screen = open(ForgetActivity::class.java)
        screen.type(R.id.et_userName, "13900000044")
        screen.click(R.id.tv_getCode)
        // The server's refusal is shown in tv_check.
        assertTrue(idleUntil { screen.text(R.id.tv_check) == "您的手机号还未注册" })
    }

    @Test
    fun theSignedInUserChangesThePassword() {
        signInSeededUser()
        val screen = open(UpdatePwdActivity::class.java)
        screen.type(R.id.et_oldPwd, "123456")
        screen.type(R.id.et_newPwd, "654321")
        screen.type(R.id.et_newPwd2, "654321")
        screen.click(R.id.tv_commit)
        assertTrue(idleUntil { screen.isFinishing })
        // After the change, only the new password is checked.
        assertTrue(passwordWorks("13800000001", "654321"))
    }

    @Test
    fun aWrongOldPasswordIsRefused() {
        signInSeededUser()
        val screen = open(UpdatePwdActivity::class.java)
        screen.type(R.id.et_oldPwd, "111111")
        screen.type(R.id.et_newPwd, "654321")
        screen.type(R.id.et_newPwd2, "654321")
        screen.click(R.id.tv_commit)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "原密码不正确" })
        // A refused change leaves the old password working.
        assertTrue(passwordWorks("13800000001", "123456"))
    }

    @Test
    fun anSmsUserSetsAPassword() {
        val api = HttpUtils.getApiManager()
        // execute() is synchronous, so the server has printed the code before smsCode reads the
        // log.
        api.sendMssage(mapOf("phone" to "13900000055", "sourceType" to "5")).execute()
        // Signs in by SMS code through the API, without any screen, so the user has no password
        // yet.
        App.instance.userInfo = api.loginCode(HttpUtils.getBody(mapOf("phone" to "13900000055", "code" to smsCode("13900000055")))).execute().body()
        val screen = open(SetPwdActivity::class.java)
        screen.type(R.id.et_newPwd, "setpass1")
        screen.type(R.id.et_nextPwd, "setpass1")
        screen.click(R.id.tv_commit)
        assertTrue(idleUntil { screen.isFinishing })
        assertTrue(passwordWorks("13900000055", "setpass1"))
    }

    @Test
    fun feedbackIsSentAndTheTextCleared() {
        signInSeededUser()
        val screen = open(FeedbackActivity::class.java)
        // Chooses the second feedback type before the text is typed.
        screen.findViewById<android.widget.RadioButton>(R.id.rb_two).isChecked = true
        screen.type(R.id.et_content, "视频有时卡顿")
        screen.click(R.id.tv_submit)
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "反馈提交成功" })
        // A successful send clears the text field.
        assertEquals("", screen.text(R.id.et_content))
    }

    @Test
    fun firstUseIdentityIsChosenByExamAndLevel() {
        val exam = open(ExamTypeActivity::class.java)
        exam.tapRow(R.id.rv_exam, 0)
        lateinit var rank: Intent
        assertTrue(idleUntil { nextStarted()?.also { rank = it } != null })
        assertEquals(TeacherCertificationRankActivity::class.java.name, rank.component!!.className)

        val level = open(TeacherCertificationRankActivity::class.java, rank)
        level.tapRow(R.id.rv_teacherCertificationRank, 0)
        assertEquals("小学", identity().level2)
        assertEquals("教师资格", identity().level1)
        assertEquals(false, isFirstUse())
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
        assertTrue(idleUntil { exam.isFinishing && level.isFinishing })
    }

    @Test
    fun aRecruitmentIdentityAsksForTheRegion() {
        // isArea "1" makes a level tap ask for a region instead of finishing.
        val level = open(TeacherCertificationRankActivity::class.java,
            Intent().putExtra("id", "2").putExtra("title", "教师招聘").putExtra("isArea", "1"))
        level.tapRow(R.id.rv_teacherCertificationRank, 0)
        val region = nextStarted()!!
        assertEquals(CheckAddressActivity::class.java.name, region.component!!.className)

        val address = open(CheckAddressActivity::class.java, region)
        address.tapRow(R.id.rv_address, 0)
        assertEquals("教师招聘", identity().level1)
        // The tapped region becomes level2, in place of a level.
        assertEquals("省级招聘", identity().level2)
        assertEquals(false, isFirstUse())
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun anExpiredAccountIsSentToLogIn() {
        signInSeededUser()
        // "{}" is stored first, so the check below proves the dialog cleared it to "".
        SPUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "jswApp", "userInfo", "{}")
        // Code 401 picks the expired-account title checked next.
        val dialog = open(LoginOutDialogActivity::class.java, Intent().putExtra("code", 401))
        assertEquals("当前帐号已过期\n请重新登录", dialog.text(R.id.btn_title))
        dialog.click(R.id.btn_sure)
        assertEquals(null, App.instance.userInfo)
        assertEquals("", stored("userInfo"))
        // Confirming signs out and sends the user to the SMS login.
        assertEquals(SmsLoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun logOutFromTheSettings() {
        signInSeededUser()
        SPUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "jswApp", "userInfo", Gson().toJson(App.instance.userInfo))
        val screen = open(SettingActivity::class.java)
        screen.click(R.id.tv_exit)
        // The confirmation is a PopupWindow, so its button is found through the latest popup, not
        // the screen.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.btn_sure).performClick()
        assertEquals(null, App.instance.userInfo)
        assertEquals("", stored("userInfo"))
        val next = nextStarted()!!
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Home is reopened with EXIT_TAG "REST".
        assertEquals("REST", next.getStringExtra("EXIT_TAG"))
    }

    @Test
    fun thePhoneNumberIsChangedInTwoSteps() {
        signInSeededUser()
        val first = open(UpdatePhoneActivity::class.java, Intent().putExtra("phone", "13800000001"))
        // No click: the first step sends a code to the current number as soon as it opens.
        assertTrue(idleUntil { log.toString("UTF-8").contains("SMS to 13800000001") })
        first.type(R.id.et_passWord, smsCode("13800000001"))
        first.click(R.id.tv_next)
        lateinit var step2: Intent
        assertTrue(idleUntil { nextStarted()?.also { step2 = it } != null })

        val second = open(UpdatePhone2Activity::class.java, step2)
        second.type(R.id.et_phoneNumber, "13900000066")
        second.click(R.id.tv_getCode)
        assertTrue(idleUntil { log.toString("UTF-8").contains("SMS to 13900000066") })
        second.type(R.id.et_passWord, smsCode("13900000066"))
        second.click(R.id.tv_sure)
        // Confirming the new number finishes both steps.
        assertTrue(idleUntil { first.isFinishing && second.isFinishing })
        // The server now reports the new number.
        assertEquals("13900000066", HttpUtils.getApiManager().getUesr().execute().body()!!.user.phone)
    }

    @Test
    fun theProfileShowsTheServersUser() {
        signInSeededUser()
        val screen = open(PersonalActivity::class.java)
        // The phone appears only once the server's user reply arrives.
        assertTrue(idleUntil { screen.text(R.id.tv_phone) == "13800000001" })
        assertEquals(App.instance.userInfo!!.user.name, screen.text(R.id.tv_nickName))
    }

    @Test
    fun theNicknameIsChangedWithoutAStoredProfile() {
        // Without a stored profile the screen depends on the server's reply alone.
        signInSeededUser() // the profile isn't in the preferences
        val profile = open(PersonalActivity::class.java)
        profile.click(R.id.rl_nickName)
        val edit = shadowOf(profile).nextStartedActivityForResult
        // Built directly from the intent the profile started for a result; receiveResult below
        // hands its reply back.
        val nick = Robolectric.buildActivity(UpdateNickActivity::class.java, edit.intent).setup().get()
        nick.type(R.id.et_nickName, " 新昵称 ")
        nick.click(R.id.tv_commit)
        assertTrue(idleUntil { nick.isFinishing })
        shadowOf(profile).receiveResult(edit.intent, shadowOf(nick).resultCode, shadowOf(nick).resultIntent)
        // The spaces around the typed nickname are gone, on screen and on the server.
        assertEquals("新昵称", profile.text(R.id.tv_nickName))
        assertEquals("新昵称", HttpUtils.getApiManager().getUesr().execute().body()!!.user.name)
    }

    @Test
    fun aWeChatUserBindsAPhone() {
        // Exchanging a WeChat code for a miniToken, which the bind screen needs to bind a phone.
        val mini = HttpUtils.getApiManager().getWeChatCode(mapOf("code" to "wx1", "appType" to "2")).execute().body()!!.miniToken
        val screen = open(BindPhoneActivity::class.java, Intent().putExtra("miniToken", mini))
        screen.type(R.id.et_userName, "13900000077")
        screen.click(R.id.tv_registerGetCode)
        assertTrue(idleUntil { log.toString("UTF-8").contains("SMS to 13900000077") })
        screen.type(R.id.et_code, smsCode("13900000077"))
        screen.click(R.id.tv_bind)
        assertTrue(idleUntil { screen.isFinishing })
        assertEquals("13900000077", App.instance.userInfo!!.user.phone)
        assertTrue(stored("userInfo").contains("13900000077"))

        // The next WeChat login of this account signs in at once.
        App.instance.userInfo = null
        val login = open(SmsLoginActivity::class.java)
        // The event the login screen takes as a WeChat login, carrying the code "wx1".
        org.greenrobot.eventbus.EventBus.getDefault().post(com.jaltarel.ydwapp.event.MessageEvent(200, 201, "wx1"))
        assertTrue(idleUntil { login.isFinishing })
        assertEquals("13900000077", App.instance.userInfo!!.user.phone)
    }

    @Test
    fun theProfileChangesTheIdentityWithoutLeavingIt() {
        signInSeededUser()
        val profile = open(PersonalActivity::class.java)
        profile.click(R.id.rl_checkIdentity)
        val exam = open(ExamTypeActivity::class.java, nextStarted()!!)
        exam.tapRow(R.id.rv_exam, 1)
        lateinit var rank: Intent
        assertTrue(idleUntil { nextStarted()?.also { rank = it } != null })
        // isArea "0" makes the level tap return to the profile instead of asking for a region.
        val level = open(TeacherCertificationRankActivity::class.java, rank.putExtra("isArea", "0"))
        level.tapRow(R.id.rv_teacherCertificationRank, 0)
        assertEquals("教师招聘", profile.text(R.id.tv_identity))
        // Nothing new is started and the profile stays open; only its identity text changes.
        assertEquals(null, nextStarted())
        assertTrue(!profile.isFinishing)
    }

    @Test
    fun theSettingsClearTheCache() {
        // A 4 KB file in cacheDir, so the shown size is above zero before clearing.
        java.io.File(RuntimeEnvironment.getApplication().cacheDir, "img.cache").writeBytes(ByteArray(4096))
        val screen = open(SettingActivity::class.java)
        val before = screen.text(R.id.tv_cache_size)
        assertTrue(before != "0.00KB")
        screen.click(R.id.rl_cache)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.btn_sure).performClick()
        // The toast quotes the size shown before clearing.
        assertEquals("清除了${before}缓存", ShadowToast.getTextOfLatestToast())
        assertEquals("0.00KB", screen.text(R.id.tv_cache_size))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the photo is decoded and cut for real
    fun aPickedPhotoBecomesTheHeadImage() {
        signInSeededUser()
        SPUtils.setStringPreferences(RuntimeEnvironment.getApplication(), "jswApp", "userInfo", Gson().toJson(App.instance.userInfo))
        // Granted up front, so the picker runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        val profile = open(PersonalActivity::class.java)
        profile.click(R.id.rl_headImg)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.btn_pickphoto).performClick()
        val picker = shadowOf(profile).nextStartedActivityForResult
        val pick = Robolectric.buildActivity(com.jaltarel.ydwapp.views.imagepicker.ImagePickerActivity::class.java, picker.intent).setup()
        // A portrait photo as wide as the 300×300 square the profile asks for.
        val photo = java.io.File(RuntimeEnvironment.getApplication().filesDir, "head.png")
        // A 300 × 400 PNG saved in filesDir, as a photo chosen from the gallery.
        android.graphics.Bitmap.createBitmap(300, 400, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, photo.outputStream())
        // Answers the picker's own gallery request with the file's URI.
        shadowOf(pick.get()).receiveResult(shadowOf(pick.get()).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(android.net.Uri.fromFile(photo)))
        // Finds the visible "确定" button, which is null until the preview is ready.
        val sure = { com.jaltarel.ydwapp.views(pick.get().window.decorView).filterIsInstance<android.widget.Button>().firstOrNull { it.text == "确定" } }
        assertTrue(idleUntil { sure() != null })
        // The preview stays through a rotation.
        pick.configurationChange(android.content.res.Configuration(pick.get().resources.configuration)
            .apply { orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE })
        // Pressed after the rotation, on the recreated preview.
        sure()!!.performClick()
        val picked = shadowOf(pick.get()).resultIntent
        val image = picked.getParcelableArrayListExtra<com.jaltarel.ydwapp.views.imagepicker.data.ImageBean>("ImageBeans")!!.single()
        // A height of 300 shows the 300 × 400 photo was cut to the 300 × 300 square.
        assertEquals(300, java.io.File(image.imagePath).inputStream().use { android.graphics.BitmapFactory.decodeStream(it) }.height)
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        // Waits until the upload reply sets the user's photo.
        assertTrue(idleUntil { App.instance.userInfo!!.user.photo?.isNotEmpty() == true })
        assertTrue(stored("userInfo").contains(App.instance.userInfo!!.user.photo))
        // The stored user and the server agree on the new photo.
        assertEquals(App.instance.userInfo!!.user.photo, HttpUtils.getApiManager().getUesr().execute().body()!!.user.photo)
    }

    @Test
    fun aWeChatLoginWithoutABoundPhoneAsksToBindOne() {
        val screen = open(SmsLoginActivity::class.java)
        // "wx2" names a WeChat account with no bound phone.
        org.greenrobot.eventbus.EventBus.getDefault().post(com.jaltarel.ydwapp.event.MessageEvent(200, 201, "wx2"))
        lateinit var bind: Intent
        assertTrue(idleUntil { nextStarted()?.also { bind = it } != null })
        assertEquals(BindPhoneActivity::class.java.name, bind.component!!.className)
        // The bind screen gets a non-empty miniToken and the login screen stays open beneath it.
        assertTrue(bind.getStringExtra("miniToken")!!.isNotEmpty())
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun aSubjectTagCompletesTheIdentity() {
        // Title and rank arrive as extras, as if the two earlier choices had been made.
        val screen = open(TeacherCertificationRankActivity2::class.java, Intent().putExtra("title", "教师资格").putExtra("rank", "小学"))
        val tags = screen.findViewById<android.view.ViewGroup>(R.id.rv_teacherCertificationRank)
        // The tags are built only after the server's list arrives.
        assertTrue(idleUntil { tags.childCount > 0 })
        tags.getChildAt(0).findViewById<android.view.View>(R.id.tv_message).performClick()
        assertEquals("教师资格", identity().level1)
        assertEquals("小学", identity().level2)
        // The tapped tag's subject completes the three-level identity.
        assertEquals("综合素质", identity().level3)
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }
}
