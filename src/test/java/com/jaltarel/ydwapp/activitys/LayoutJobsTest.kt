/*
 * Robolectric tests that build the app's screens, act on them with clicks and check what their
 * views show before and after. The checks range from the text and visibility of single views to a
 * row's height and the text a dialog draws on a canvas. start gives each test its own server from
 * startServer, and stop shuts it before endProcess runs. Every test except the signed-out one
 * signs in the seeded user first. A screen opened by a click is read back as the Intent
 * Robolectric recorded and built again with Robolectric.buildActivity, so each test moves from one
 * built activity to the next.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.jaltarel.ydwapp.texts
import com.jaltarel.ydwapp.views
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.fragments.MainFragment
import com.jaltarel.ydwapp.fragments.ModuleItemFragment
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.download.FileInfo
import com.jaltarel.ydwapp.utils.download.db.DbHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer
import java.io.File

/** Jobs that stood on their layouts: what a screen shows before and after the user acts. */
@RunWith(RobolectricTestRunner::class)
class LayoutJobsTest {
    /**
     * Set in start before every test, and read for its port when the download URL is built.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startServer()
    }

    @After
    fun stop() {
        server.stop()
        endProcess()
    }


    /**
     * Takes the next Intent the application shadow recorded as started; the declared non-null type
     * makes the call fail at once if no screen was started, instead of handing back null.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** The first question's page of paper 1, opened for answering, once its options are shown. */
    private fun firstQuestion(): Pair<ModuleDetailsActivity, View> {
        // Paper "1" is opened with optStatus "1"; setup() takes the activity through create, start
        // and resume before the pages are looked up.
        val details = Robolectric.buildActivity(ModuleDetailsActivity::class.java, Intent()
            .putExtra("examPaperId", "1").putExtra("optStatus", "1")).setup().get()
        // A lambda rather than a value, so each call looks again for the page whose "pos" argument
        // is 0; it gives null until that fragment exists and has a view, and arguments!! throws if
        // a ModuleItemFragment has none.
        val page = { details.supportFragmentManager.fragments.filterIsInstance<ModuleItemFragment>().firstOrNull { it.arguments!!.getInt("pos") == 0 }?.view }
        // Waiting for a bound holder at adapter position 3 means at least four options have been
        // laid out before a test reads them.
        assertTrue(idleUntil { page()?.findViewById<RecyclerView>(R.id.rv_answer)?.findViewHolderForAdapterPosition(3) != null })
        // The wait above only passes once page() gives a view, so the !! here holds.
        return details to page()!!
    }

    @Test
    fun theAnswerAndAnalysisShowOnlyWhenAsked() {
        signInSeededUser()
        val (details, page) = firstQuestion()
        // The reference answer starts hidden.
        assertFalse(page.findViewById<View>(R.id.tv_answer).isShown)
        // The toggle sits on the activity, while the answer it reveals is inside the page
        // fragment.
        details.findViewById<View>(R.id.iv_light).performClick()
        assertEquals("参考答案：D", page.findViewById<TextView>(R.id.tv_answer).text.toString())
        assertTrue(page.findViewById<View>(R.id.tv_answer).isShown)
        // The click reveals only the reference answer; the teacher's answer view stays hidden.
        assertFalse(page.findViewById<View>(R.id.tv_answer_teacher).isShown)
    }

    @Test
    fun optionsShowTheirLetterAndTheCardItsLegend() {
        signInSeededUser()
        val (details, page) = firstQuestion()
        val option = page.findViewById<RecyclerView>(R.id.rv_answer).findViewHolderForAdapterPosition(0)!!.itemView
        // Empty texts are dropped, so the first text left is the option's letter, which must come
        // before the option's own text.
        assertEquals("A.", texts(option).filter { it.isNotEmpty() }.first())
        details.findViewById<View>(R.id.ll_right).performClick()
        // The card is opened for a result, so its Intent comes from the activity's shadow and not
        // from nextStarted().
        val card = Robolectric.buildActivity(AnswerCardActivity::class.java, shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        // The two legend labels are read in this order: answered, then unanswered.
        assertEquals(listOf("已答", "未答"), listOf(R.id.tv_answer_true, R.id.tv_answer_false).map { card.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun startAllResumesAPausedDownload() {
        signInSeededUser()
        val app = RuntimeEnvironment.getApplication()
        val url = "http://localhost:${server.port()}/files/material-3.pdf"
        // The download's target file, in the app's private files directory.
        val file = File(app.filesDir, "material-3.pdf")
        // A download begun and paused, as the course's download tab and the row's button leave it.
        Aria.download(app).load(url).setFilePath(file.path).start()
        Aria.download(app).load(url).stop()
        DbHolder.getInstance(app).saveFile(FileInfo("1", url, file.path, 0, 0, "结构化面试题本", "", 1, 45, "2", "", "教师资格证面试班", "", "1", "0"))
        // The manager screen is built only after has("1", url) reports the stored row.
        assertTrue(idleUntil { DbHolder.getInstance(app).has("1", url) })
        val screen = Robolectric.buildActivity(DownloadManagerActivity::class.java).setup().get()
        // Before any click, the row shows its paused state.
        assertTrue(texts(screen.findViewById(R.id.rv_manager)).contains("暂停下载"))
        screen.findViewById<View>(R.id.tv_confirm).performClick()
        // A finished download leaves the list, so the row's title disappearing marks the end of
        // the download.
        assertTrue(idleUntil { !texts(screen.findViewById(R.id.rv_manager)).contains("结构化面试题本") })
        // The file on disk begins with the PDF header, so its bytes came from the server.
        assertTrue(file.readText().startsWith("%PDF"))
        DbHolder.getInstance(app).deleteById("1", file.path, url) // the table outlives this test's process
    }

    @Test
    fun signedOutTheHomeShowsNoUnreadDot() {
        // No sign-in here, so the home page is built with no user.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() fails unless exactly one MainFragment is attached.
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        assertFalse(home.view!!.findViewById<View>(R.id.iv_message_tips).isShown)
    }

    @Test
    fun anOrderRowFitsTheScreenAndIsPaidByALabelledMethod() {
        signInSeededUser()
        val orders = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        // Switches the order pager to the page at index 1, where the unpaid order is listed.
        orders.findViewById<ViewPager>(R.id.vp_order).currentItem = 1
        // Searches every RecyclerView in the pager for the one holding this order number; it is a
        // lambda, so each call sees pages built since the last call.
        val rv = { views(orders.findViewById(R.id.vp_order)).filterIsInstance<RecyclerView>().firstOrNull { texts(it).contains("订单号：202401010000000002") } }
        assertTrue(idleUntil { rv() != null })
        val row = (0 until rv()!!.childCount).map { rv()!!.getChildAt(it) }.first { texts(it).contains("订单号：202401010000000002") }
        // Non-empty texts are joined with "|" so the pattern below can match the row's fields in
        // order.
        val shown = texts(row).filter { it.isNotEmpty() }.joinToString("|")
        // The pattern needs the order number, the class title, a purchase time made of digits,
        // dashes, spaces and colons, then the price, with anything after it; shown doubles as the
        // failure message.
        assertTrue(shown, shown.matches(Regex("订单号：202401010000000002\\|教师资格证面试班\\|购买时间：[-0-9 :]+\\|￥980.00\\|.*")))
        // The row must fit within the screen's height in pixels.
        assertTrue(row.height <= orders.resources.displayMetrics.heightPixels)
        assertFalse(shown, shown.contains("申请退款")) // an unpaid order can't be refunded
        // The pay button is looked up in the whole list, not only in the row.
        val pay = views(rv()!!).filterIsInstance<TextView>().first { it.text == "去支付" }
        pay.performClick()
        val p = Robolectric.buildActivity(OrderPayActivity::class.java, nextStarted()).setup().get()
        // The click goes to the label's parent view, not to the label itself.
        views(p.window.decorView).filterIsInstance<TextView>().first { it.text == "京东支付" }.let { it.parent as View }.performClick()
        // The method's check mark must now come from the icon_check_select resource, read from the
        // resource id its drawable was created from.
        assertEquals(R.drawable.icon_check_select, shadowOf(p.findViewById<ImageView>(R.id.iv_jd).drawable).createdFromResId)
    }

    @Test
    fun theRegionWheelShowsTheRegionsNames() {
        signInSeededUser()
        val a = Robolectric.buildActivity(IncreaseAddressActivity::class.java).setup().get()
        // Reads the private districtList by reflection and waits until it is non-null and
        // non-empty, so the picker opens with its regions loaded.
        assertTrue(idleUntil { (a.javaClass.getDeclaredField("districtList").apply { isAccessible = true }.get(a) as List<*>?)?.isNotEmpty() == true })
        a.findViewById<View>(R.id.ll_address).performClick()
        // The picker is the latest dialog, the one shown by the click on ll_address.
        val wheels = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog's view is measured at exactly 320 px wide and at most 470 px high, then laid
        // out by hand to give it a non-zero size; Bitmap.createBitmap throws on a zero width or
        // height.
        wheels.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST))
        wheels.layout(0, 0, wheels.measuredWidth, wheels.measuredHeight)
        val canvas = Canvas(Bitmap.createBitmap(wheels.width, wheels.height, Bitmap.Config.ARGB_8888))
        wheels.draw(canvas)
        // The canvas shadow records each text drawn on it, and every recorded text is collected
        // here.
        val drawn = (0 until shadowOf(canvas).textHistoryCount).map { shadowOf(canvas).getDrawnTextEvent(it).text }
        // The drawn list is the failure message; the wheels must have drawn both province names
        // and the district name.
        assertTrue(drawn.toString(), drawn.containsAll(listOf("北京市", "广东省", "东城区")))
    }
}
