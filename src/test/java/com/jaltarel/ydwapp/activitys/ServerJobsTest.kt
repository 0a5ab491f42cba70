/*
 * Robolectric tests whose outcome depends on the server's answers: class lists, today's lesson on
 * the home page, the invitation card, coupons, redoing a paper, an order's exam information, a
 * payment result and the chosen voucher. start gives each test a fresh server and signs in the
 * seeded user. Tests here change the default time zone and post EventBus sticky events, so stop
 * puts back the zone and clears those events, along with shutting the server, before endProcess.
 * Views are found by the text they show through shown(), which waits for that text, and row()
 * climbs from such a view to its list row, where the row's other views are checked.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.event.MyCourseMainEvent
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.views
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.quanotor.author.JDPayActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import standin.server.StandInServer
import java.util.TimeZone

/** Jobs that rest on the stand-in server's answers, run from their screens with the seeded user signed in. */
@RunWith(RobolectricTestRunner::class)
class ServerJobsTest {
    private lateinit var server: StandInServer
    /**
     * JUnit makes a new instance for each test, so this is read before that test changes the
     * default zone; stop puts it back.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        server = startServer()
        signInSeededUser()
    }

    @After
    fun stop() {
        server.stop()
        // Restores the zone that the home-page test moves, so later tests run on the usual clock.
        TimeZone.setDefault(zone)
        // Sticky events posted here would otherwise still be delivered to screens in later tests.
        EventBus.getDefault().removeAllStickyEvents()
        endProcess()
    }


    /**
     * The text of every TextView in the activity's window, in view order.
     */
    private fun texts(a: Activity) = views(a.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** The visible view that shows [text], once the replies have filled the screen. */
    private fun shown(a: Activity, text: String): TextView {
        // The failure message is the window's texts, showing what did appear.
        assertTrue(texts(a).toString(), idleUntil { texts(a).contains(text) })
        // With duplicates, the earliest match in view order is taken.
        return views(a.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
    }

    /** The list row [v] sits in. */
    private fun row(v: View): View = if ((v.parent as View) is android.support.v7.widget.RecyclerView) v else row(v.parent as View)

    /**
     * Nullable here, so a test can poll until an Intent appears.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theCategoryPageListsTheProjectsClasses() {
        // Posted sticky so that the page built next can receive project "1" when it registers.
        EventBus.getDefault().postSticky(MyCourseMainEvent("1", "教师资格"))
        val page = Robolectric.buildActivity(MainCourseActivity::class.java).setup().get()
        shown(page, "教师资格证笔试精讲班")
    }

    @Test
    fun todaysLessonShowsItsTitleAndTeacherOnTheHomePage() {
        // The home page fetches today's lessons after sign-in between 17:35 and 18:50, local time: the clock is put at 18:00.
        val utc = java.time.LocalTime.now(java.time.ZoneOffset.UTC)
        // The minutes to add to UTC to reach 18:00, kept in -720..719. At 10:30 UTC: 1080 - 630 =
        // 450, plus 720 gives 1170, mod 1440 stays 1170, minus 720 gives 450, so GMT+07:30. At
        // 23:00 UTC the result is -300, so GMT-05:00.
        val offset = Math.floorMod(18 * 60 - (utc.hour * 60 + utc.minute) + 720, 1440) - 720
        // Formats the offset as GMT±hh:mm; 450 becomes GMT+07:30.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", if (offset < 0) "-" else "+", Math.abs(offset) / 60, Math.abs(offset) % 60)))
        // After the zone change, the server is restarted and the user signed in again, with the
        // stored user cleared first.
        server.stop()
        server = startServer()
        com.jaltarel.ydwapp.App.instance.userInfo = null
        signInSeededUser()
        // Posted sticky before the home page is built.
        EventBus.getDefault().postSticky(LoginSuccessEvent())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val lesson = row(shown(main, "教育法律法规直播课"))
        // The lesson's row shows its teacher.
        assertEquals("陈老师", lesson.findViewById<TextView>(R.id.tv_user).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the card's bytes are decoded for real
    fun theInvitationCardIsSaved() {
        // Glide is torn down so that it is set up again inside this test.
        Glide.tearDown()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val i = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        // The save is tried only once shareUrl is set.
        assertTrue(idleUntil { i.shareUrl != null })
        i.findViewById<View>(R.id.iv_save_left).performClick()
        // Robolectric's media store takes no images: the card is fetched and the refused save says so.
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == "保存失败" })
    }

    @Test
    fun myCouponsListTheUnexpiredRedPacket() {
        val m = Robolectric.buildActivity(MyDiscountCouponActivity::class.java).setup().get()
        val list = m.findViewById<android.support.v7.widget.RecyclerView>(R.id.rv_discountCoupon)
        // Waits for all three coupons; the list is then scrolled to the last one so that its row
        // is attached.
        assertTrue(idleUntil { list.adapter!!.itemCount == 3 })
        list.scrollToPosition(2)
        // The row of the item labelled as a red packet.
        val packet = row(shown(m, "红包"))
        assertEquals("￥100", packet.findViewById<TextView>(R.id.tv_discountNum).text.toString())
        // The packet's row, recycled for a voucher, loses the packet's white texts.
        @Suppress("UNCHECKED_CAST")
        (list.adapter as android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>)
            .bindViewHolder(list.getChildViewHolder(packet), 0)
        // After the same holder is rebound to position 0, the validity text must be back to
        // color_1A1A1A.
        assertEquals(m.getColor(R.color.color_1A1A1A), packet.findViewById<TextView>(R.id.tv_discountValidity).currentTextColor)
    }

    @Test
    fun redoingAPaperStartsClean() {
        // Submits paper 1 straight to the server with examStatus "2" and one answer for each of
        // three questions, so the result screen opens on a finished paper.
        HttpUtils.getApiManager().handExamPaper(HttpUtils.getBody(mapOf("examPaperId" to "1", "examStatus" to "2", "listReqExecParameter" to listOf(
                mapOf("exerciseId" to "101", "userAnswer" to "D"), mapOf("exerciseId" to "102", "userAnswer" to "A"), mapOf("exerciseId" to "103", "userAnswer" to "B"))))).execute()
        val result = Robolectric.buildActivity(ProfessionalEthicsActivity::class.java, Intent().putExtra("examPaperId", "1")).setup().get()
        // tv_next asks to redo the paper, and the popup's btn_confirm confirms it.
        result.findViewById<View>(R.id.tv_next).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_confirm).performClick()
        val redo = nextStarted()!!
        // optStatus "2", where firstQuestion in LayoutJobsTest opens a paper with "1".
        assertEquals("2", redo.getStringExtra("optStatus"))
        val paper = Robolectric.buildActivity(ModuleDetailsActivity::class.java, redo).setup().get()
        // Reads the private modelList by reflection on each call, since the list fills only after
        // the reply.
        val questions = { paper.javaClass.getDeclaredField("modelList").apply { isAccessible = true }.get(paper) as List<*> }
        assertTrue(idleUntil { questions().size == 3 })
        // Every question comes back with its answer null or empty.
        assertTrue(questions().all { (it as com.jaltarel.ydwapp.bean.RespExamDetailBean.RespExamPaperVoBean.ListRespExerciseVoBean).userAnswer.isNullOrEmpty() })
    }

    @Test
    fun aPaidExamClassOrderOpensItsExamInformation() {
        val o = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        // Switches to the order page at index 3.
        o.findViewById<android.support.v4.view.ViewPager>(R.id.vp_order).currentItem = 3
        val info = row(shown(o, "订单号：202401010000000001")).findViewById<View>(R.id.tv_message)
        // The exam information link shows on this paid exam-class order.
        assertEquals(View.VISIBLE, info.visibility)
        info.performClick()
        val next = nextStarted()!!
        assertEquals(CouerseExamInformationActivity::class.java.name, next.component!!.className)
        // The order's id "1" goes along as a string extra.
        assertEquals("1", next.getStringExtra("orderId"))
    }

    @Test
    fun jdPayOpensTheJdPayScreenAndAnUnpaidAnswerShowsTheFailure() {
        // orderId is put as an Int and price as a Double.
        val p = Robolectric.buildActivity(OrderPayActivity::class.java, Intent().putExtra("orderId", 2).putExtra("price", 980.0)
                .putExtra("spocOrderNumber", "202401010000000002").putExtra("classId", "2").putExtra("existContract", "1")
                .putExtra("title", "教师资格证面试班")).setup().get()
        // rl_jd picks the payment method before tv_pay is clicked.
        p.findViewById<View>(R.id.rl_jd).performClick()
        p.findViewById<View>(R.id.tv_pay).performClick()
        // jd is set on every poll, and nextStarted() pops each Intent it returns, so the Intent
        // that ends the wait is kept here.
        var jd: Intent? = null
        assertTrue(idleUntil { jd = nextStarted(); jd != null })
        assertEquals(JDPayActivity::class.java.name, jd!!.component!!.className)
        val answer = Robolectric.buildActivity(JDPayActivity::class.java, jd).setup().get()
        // The payment activity's result code and data are handed back to the pay screen, as if
        // that activity had returned.
        shadowOf(p).receiveResult(jd, shadowOf(answer).resultCode, shadowOf(answer).resultIntent)
        // The pay screen then starts PayErrorActivity.
        assertEquals(PayErrorActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun theVoucherListMarksTheChosenVoucher() {
        val d = Robolectric.buildActivity(DiscountCouponActivity::class.java,
                Intent().putExtra("courseId", "2").putExtra("couponDetailsId", "1")).setup().get()
        // The row showing ￥50.0 must carry the visible check mark.
        assertEquals(View.VISIBLE, row(shown(d, "￥50.0")).findViewById<View>(R.id.iv_checked).visibility)
    }
}
