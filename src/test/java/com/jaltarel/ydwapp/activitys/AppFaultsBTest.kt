/*
 * Exercises home-page, orders, my-courses and payment jobs under Robolectric against a local HTTP
 * server with the seeded user signed in. Helpers carry the shared steps: open builds a screen for
 * a given class, shown waits until a text appears under a root and returns its view, row climbs to
 * the list row, tap clears the app's double-tap guard before clicking, and started waits for the
 * screen a tap opens. Process state is cleared by endProcess both before and after each test, and
 * the default time zone captured at construction is restored in stop because one test changes it.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.fragments.AllOrderFragment
import com.jaltarel.ydwapp.fragments.RefundedOrderFragment
import com.jaltarel.ydwapp.fragments.UnSureOrderFragment
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.SignatureView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Jobs of the home page, the orders screen, my courses and payment, run from their screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AppFaultsBTest {
    private lateinit var server: StandInServer
    /**
     * Captured when the test instance is built, before any test changes the default zone, so stop
     * can put it back.
     */
    private val zone = TimeZone.getDefault()
    /**
     * A getter, so every use takes the shadow of the current application.
     */
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())

    @Before
    fun start() {
        endProcess()
        server = startServer()
        signInSeededUser()
    }

    @After
    fun stop() {
        server.stop()
        EventBus.getDefault().removeAllStickyEvents()
        TimeZone.setDefault(zone)
        endProcess()
    }

    /**
     * setClass changes the passed intent itself, so both a bare Intent and one taken from started
     * point at class c.
     */
    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T =
            Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get()

    /** The next started screen of class [c], once the replies have come. */
    private fun started(c: Class<*>): Intent? {
        var next: Intent? = null
        // Each poll removes one started intent; intents for other classes are dropped on the way.
        idleUntil { next = app.nextStartedActivity; next?.component?.className == c.name }
        // Null when the wanted class never started before idleUntil gave up.
        return if (next?.component?.className == c.name) next else null
    }

    private fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The view under [root] that shows [text], once the replies have filled it. */
    private fun shown(root: () -> View?, text: String): TextView {
        // Re-walks the tree on every call and matches the whole text exactly.
        val find = { root()?.let { r -> views(r).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } } }
        // The text is the failure message, so a failing test names what never appeared.
        assertTrue(text, idleUntil { find() != null })
        return find()!!
    }

    /** The list row [v] sits in. */
    private fun row(v: View): View = if (v.parent is RecyclerView) v else row(v.parent as View)

    private fun tap(v: View) {
        // lastClickTime is static, hence set on null; zero makes the guard see the last tap as
        // long past.
        ButtonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        v.performClick()
    }

    @Test
    fun theOrdersScreenIsTitledMyOrders() {
        val o = open(OrderActivity::class.java)
        assertEquals("我的订单", o.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun theHomeLessonRowShowsItsTimeFromBeginToEnd() {
        // A time zone of whole hours that puts the device's clock near 18:10, when the home page shows today's lessons.
        val offset = (Math.floorMod(18 * 3600000L + 600000L - System.currentTimeMillis(), 86400000L) + 1800000L) / 3600000L % 24 * 3600000L
        // Offsets above 12 h become negative, e.g. 20 h becomes −4 h, keeping the raw offset
        // within ±12 h.
        TimeZone.setDefault(SimpleTimeZone((if (offset > 43200000L) offset - 86400000L else offset).toInt(), "at18"))
        // The server is restarted after the zone changes, so it starts under the new default zone.
        server.stop()
        server = startServer()
        // Cleared so the following sign-in runs again against the restarted server.
        App.instance.userInfo = null
        signInSeededUser()
        // Sticky, so MainActivity receives it whenever it registers.
        EventBus.getDefault().postSticky(LoginSuccessEvent())
        val main = open(MainActivity::class.java)
        val time = shown({ main.findViewById(R.id.courseRv) }, "20:00--21:30")
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.todayRl).visibility)
        // The matched text must sit in the lesson row's time view, not in some other view.
        assertEquals(R.id.tv_time, time.id)
    }

    @Test
    fun aFreeTrialCardOnTheHomePageOpensItsVideo() {
        val main = open(MainActivity::class.java)
        val free = main.findViewById<RecyclerView>(R.id.freeRv)
        assertTrue(idleUntil { free.childCount > 0 })
        // Tapping the card's picture, not the row, opens the video.
        tap(free.getChildAt(0).findViewById(R.id.image_video_picture))
        val play = started(MainFreeVideoPlayActivity::class.java)!!
        assertEquals("职业理念导学", play.getStringExtra("videoTitle"))
        assertEquals("150", play.getStringExtra("videoCount"))
    }

    @Test
    fun aCourseOfMineIsRatedFromItsRow() {
        val mine = open(MyCourseActivity::class.java)
        tap(row(shown({ mine.window.decorView }, "教师资格证笔试精讲班")).findViewById(R.id.tv_appraise))
        // The intent the rate button started is replayed so its extras fill the rating screen.
        val rate = open(CourseAppraiseActivity::class.java, started(CourseAppraiseActivity::class.java)!!)
        assertEquals("教师资格证笔试精讲班", rate.findViewById<TextView>(R.id.tv_courseTitle).text.toString())
        rate.findViewById<EditText>(R.id.et_comment).setText("讲得清楚")
        tap(rate.findViewById(R.id.tv_submit))
        assertTrue(idleUntil { ShadowToast.showedToast("评论成功") })
        // Reads the comments back through the same API client to show the rating was stored.
        val comments = HttpUtils.getApiManager().getCommentList(mapOf("orderId" to "1")).execute().body()!!
        // The reply is serialized with Gson and searched for the typed comment.
        assertTrue(comments.toString(), com.google.gson.Gson().toJson(comments).contains("讲得清楚"))
    }

    @Test
    fun theOrderConfirmationsAgreementOpensTheClassContract() {
        val c = open(ConfirmationOrderActivity::class.java, Intent().putExtra("courseId", "1").putExtra("imgUrl", "")
                .putExtra("title", "教师资格证笔试精讲班").putExtra("buyNum", "120").putExtra("price", "1980.00").putExtra("buyType", "0")
                .putExtra("materialType", "1").putExtra("existContract", "2"))
        tap(shown({ c.window.decorView }, "《教师资格证笔试精讲班服务协议》"))
        val pdf = started(PdfActivity::class.java)!!
        assertTrue(pdf.getStringExtra("url_path")!!.endsWith("files/contract-template-1.pdf"))
    }

    @Test
    fun weChatsAnswerToAPaymentReachesThePayScreen() {
        val pay = open(OrderPayActivity::class.java, Intent().putExtra("orderId", 2).putExtra("price", 980.0)
                .putExtra("spocOrderNumber", "202401010000000002").putExtra("classId", "2").putExtra("existContract", "1").putExtra("title", "教师资格证面试班"))
        val answer = Bundle()
        // toBundle writes the response fields the way the WeChat SDK packs a reply.
        PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; prepayId = "prepay-202401010000000002" }.toBundle(answer)
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val context = RuntimeEnvironment.getApplication()
        // Delivers the bundle to the app's pay entry activity through the SDK's own send path;
        // Robolectric records the start for app.nextStartedActivity.
        assertTrue(MMessageActV2.send(context, MMessageActV2.Args().apply {
            targetPkgName = context.packageName; targetClassName = context.packageName + ".wxapi.WXPayEntryActivity"; bundle = answer
        }))
        val entry = Robolectric.buildActivity(com.jaltarel.ydwapp.wxapi.WXPayEntryActivity::class.java, app.nextStartedActivity).setup().get()
        // The entry screen finishes once it has passed the answer on.
        assertTrue(entry.isFinishing)
        // WeChat said paid; the server, asked as the screen does, has no payment: the order stays unpaid.
        assertEquals("教师资格证面试班", started(PayErrorActivity::class.java)!!.getStringExtra("title"))
        // The pay screen closes after sending the user to the error screen.
        assertTrue(pay.isFinishing)
    }

    @Test
    fun signingFromTheToConfirmTabLeavesTheOrdersScreenWorking() {
        // Granted so permission checks along the signing path pass.
        app.grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val o = open(OrderActivity::class.java)
        // Kept before paging away so the test can later see its view destroyed.
        val all = o.supportFragmentManager.fragments.first { it is AllOrderFragment }
        // Jumping straight to index 2 leaves the all-orders page at index 0 beyond the pager's
        // kept pages.
        o.findViewById<ViewPager>(R.id.vp_order).setCurrentItem(2, false)
        val unsure = { o.supportFragmentManager.fragments.first { it is UnSureOrderFragment }.view }
        assertTrue(idleUntil { all.view == null })
        tap(row(shown(unsure, "订单号：202401010000000001")).findViewById(R.id.tv_agreement))
        val details = open(PaySuccessAgreementActivity::class.java, started(PaySuccessAgreementActivity::class.java)!!)
        details.findViewById<EditText>(R.id.et_name).setText("张三")
        details.findViewById<EditText>(R.id.et_number).setText("11010519491231002X")
        tap(details.findViewById(R.id.tv_write_agreement))
        val sign = open(SignActivity::class.java, started(SignActivity::class.java)!!)
        val pad = sign.findViewById<SignatureView>(R.id.tv_sign)
        // One timestamp is reused for every event of the stroke.
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f))
            // A stroke from (10, 5) through (60, 30) to (120, 60), since y is x / 2.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, x / 2, 0))
        tap(sign.findViewById(R.id.tv_sure))
        // The result is not asserted; the next line fails if no popup showed.
        idleUntil { app.latestPopupWindow?.isShowing == true }
        app.latestPopupWindow.contentView.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(idleUntil { sign.isFinishing })
        // The to-confirm tab reloads without the signed order; the all-orders tab, whose page is gone, lets its reply go.
        assertTrue(idleUntil { unsure()?.let { v -> views(v).none { it is TextView && it.text.toString() == "订单号：202401010000000001" } } == true })
    }

    @Test
    fun theRefundedTabsButtonsOpenWhatTheOtherTabsOpen() {
        val o = open(OrderActivity::class.java)
        // Index 4 is the refunded tab.
        o.findViewById<ViewPager>(R.id.vp_order).currentItem = 4
        val refunded = { o.supportFragmentManager.fragments.first { it is RefundedOrderFragment }.view }
        val r = row(shown(refunded, "订单号：202312010000000004"))
        tap(r.findViewById(R.id.tv_refund))
        // The order number on that row, 4, must reach each screen its buttons open.
        assertEquals("4", started(RefundApplyActivity::class.java)!!.getStringExtra("orderId"))
        tap(r.findViewById(R.id.tv_message))
        assertEquals("4", started(CouerseExamInformationActivity::class.java)!!.getStringExtra("orderId"))
        tap(r.findViewById(R.id.tv_agreement))
        assertTrue(idleUntil { ShadowToast.showedToast("协议正在生成中，请稍后") })
    }
}
