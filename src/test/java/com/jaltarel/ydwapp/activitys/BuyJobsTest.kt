/*
 * Walks the buying path under Robolectric: class detail, order confirmation, discount codes and
 * vouchers, addresses, the pay screen, orders, refunds, search and catalogues, against a local
 * HTTP server with the seeded user signed in. Tests build each screen from the intent the previous
 * tap started, so extras travel as in the app, and wait with waitFor until replies fill the
 * window. The app's double-tap guard keeps its last tap time in a static field that outlives a
 * test, so aMomentLater clears it in start and again before any second tap on the same screen.
 * Some tests read results back through HttpUtils' API client to confirm the server stored them.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.endProcess
import com.jaltarel.ydwapp.idleUntil
import com.jaltarel.ydwapp.views
import com.jaltarel.ydwapp.signInSeededUser
import com.jaltarel.ydwapp.startServer
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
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

/** Buying a class: its detail, the order confirmation, the pay screen, as the user goes through them. */
@RunWith(RobolectricTestRunner::class)
class BuyJobsTest {
    /**
     * Set in start and stopped in stop.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        // Cleared before the server starts, so the first tap of this test is never refused as a
        // double tap.
        aMomentLater()
        server = startServer()
        signInSeededUser()
    }

    @After
    fun stop() {
        server.stop()
        endProcess()
    }

    /** The next tap comes later than the app's double-tap guard looks (a second, on the wall clock; statics outlive a test). */
    private fun aMomentLater() =
            com.jaltarel.ydwapp.utils.ButtonUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)

    /**
     * Removes and returns the oldest started intent, or null when none is left.
     */
    private fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** [idleUntil] with room for a slow machine. */
    private fun waitFor(done: () -> Boolean) = idleUntil(done) || idleUntil(done) || idleUntil(done)


    /**
     * Every TextView text in the window, in tree order; also used as a failure message.
     */
    private fun texts(a: Activity) = views(a.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    /** The visible view that shows [text], once the replies have filled the screen. */
    private fun shown(a: Activity, text: String): TextView {
        // On failure the message lists everything on screen.
        assertTrue(texts(a).toString(), waitFor { texts(a).contains(text) })
        // When several views show the text, the first in tree order is returned.
        return views(a.window.decorView).filterIsInstance<TextView>().first { it.text.toString() == text }
    }

    /** The list row [v] sits in. */
    private fun row(v: View): View = if ((v.parent as View) is android.support.v7.widget.RecyclerView) v else row(v.parent as View)

    /**
     * courseId is put as an Int here, while the confirmation screen gets it as a String.
     */
    private fun detail(courseId: Int): TeacherCertificationDetailsActivity =
            Robolectric.buildActivity(TeacherCertificationDetailsActivity::class.java,
                    Intent().putExtra("courseId", courseId).putExtra("courseType", "pay")).setup().get()

    @Test
    fun aClassInAFlashSaleIsBoughtAtTheSalePrice() {
        val d = detail(2)
        // The activity's type field becomes 1 once the class reply marks the flash sale.
        assertTrue(waitFor { d.type == 1 })
        // The detail screen uses the half-width yen sign; the confirmation and pay screens use the
        // full-width one, so each check must match the exact character.
        assertEquals("¥680.00", text(d, R.id.tv_price))
        d.findViewById<View>(R.id.tv_buy).performClick()
        val confirm = nextStarted()!!
        assertEquals(ConfirmationOrderActivity::class.java.name, confirm.component!!.className)
        // The sale price is passed on as a string without the sign.
        assertEquals("680.00", confirm.getStringExtra("price"))

        val c = Robolectric.buildActivity(ConfirmationOrderActivity::class.java, confirm).setup().get()
        assertEquals("￥680.00", text(c, R.id.tv_realPriceBottom))
        c.findViewById<View>(R.id.tv_pay).performClick()
        var pay: Intent? = null
        // Stops at the first started intent of any class; the next line then checks it is the pay
        // screen.
        assertTrue(waitFor { pay = nextStarted(); pay != null })
        assertEquals(OrderPayActivity::class.java.name, pay!!.component!!.className)
        assertEquals(680.0, pay!!.getDoubleExtra("price", 0.0), 0.001)
    }

    @Test
    fun payingWithoutWeChatLeavesTheOrderUnpaid() {
        // The order for class 2 is created directly through the API so the pay screen gets a real
        // id, amount and order number.
        val order = HttpUtils.getApiManager().saveOrder(mapOf("relationId" to "2", "addressId" to "0", "sourceType" to "5",
                "couponDetailsId" to "0", "voucherDetailsId" to "0", "orderType" to "1")).execute().body()!!.result
        val p = Robolectric.buildActivity(OrderPayActivity::class.java, Intent().putExtra("orderId", order.id)
                .putExtra("price", order.payAmt).putExtra("spocOrderNumber", order.spocOrderNumber).putExtra("classId", "2").putExtra("existContract", "1")
                .putExtra("title", "教师资格证面试班")).setup().get()
        assertEquals("￥980.00", text(p, R.id.tv_price))
        p.findViewById<View>(R.id.tv_pay).performClick()
        // No WeChat app exists in Robolectric's package manager, so tapping pay only shows this
        // toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        val status = HttpUtils.getApiManager().getOrderPayStatus(mapOf("orderId" to order.id.toString())).execute().body()!!
        // Asked afterwards, the server must not report the order as paid.
        assertTrue(status.code != 1)
    }

    @Test
    fun theUnpaidTabListsTheUnpaidOrderAndPaysIt() {
        val o = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        o.findViewById<android.support.v4.view.ViewPager>(R.id.vp_order).currentItem = 1
        shown(o, "订单号：202401010000000002")
        // Exactly one pay button on the tab means only the one unpaid order is listed.
        val pay = views(o.window.decorView).filterIsInstance<TextView>().filter { it.id == R.id.tv_logistics && it.text == "去支付" }
        assertEquals(1, pay.size)
        pay[0].performClick()
        val next = nextStarted()!!
        assertEquals(OrderPayActivity::class.java.name, next.component!!.className)
        assertEquals(980.0, next.getDoubleExtra("price", 0.0), 0.001)
    }

    @Test
    fun aSearchShowsTheMatchingClassesAndOpensOne() {
        val s = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        s.findViewById<EditText>(R.id.et_keyword).setText("面试")
        s.findViewById<View>(R.id.iv_search).performClick()
        val result = nextStarted()!!
        // The typed keyword travels to the results screen as an extra.
        assertEquals("面试", result.getStringExtra("keyword"))
        val r = Robolectric.buildActivity(SearchResultActivity::class.java, result).setup().get()
        row(shown(r, "教师资格证面试班")).performClick()
        val next = nextStarted()!!
        assertEquals(TeacherCertificationDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("pay", next.getStringExtra("courseType"))
    }

    @Test
    fun aUsableVoucherIsChosenAndAnExpiredOneSaysSo() {
        val d = Robolectric.buildActivity(DiscountCouponActivity::class.java,
                Intent().putExtra("courseId", "2").putExtra("couponDetailsId", "0")).setup().get()
        // Waiting for the expired section's label shows the list has loaded.
        shown(d, "已使用或已过期")
        row(shown(d, "￥50.0")).performClick()
        // 104 is the result code the voucher screen returns to its caller.
        assertEquals(104, shadowOf(d).resultCode)
        // The chosen voucher travels back as a serializable bean in the result intent.
        assertEquals("1", (shadowOf(d).resultIntent.getSerializableExtra("coupon") as com.jaltarel.ydwapp.bean.RespCouponBean.ListBean).id)
    }

    @Test
    fun aSavedAddressIsChosenForTheOrder() {
        val a = Robolectric.buildActivity(ShippingAddressActivity::class.java,
                Intent().putExtra("editAddress", true).putExtra("from", 1)).setup().get()
        row(shown(a, "广东省深圳市南山区科技园一路1号")).performClick()
        // 102 is the result code the address screen returns when an address is picked.
        assertEquals(102, shadowOf(a).resultCode)
        assertEquals("1", shadowOf(a).resultIntent.getStringExtra("id"))
    }

    /** The first view from [v] up that answers a tap. */
    private fun tappable(v: View): View = if (v.hasOnClickListeners()) v else tappable(v.parent as View)

    /** The started activity of class [c] among those started so far. */
    private fun started(c: Class<*>): Intent? {
        // Drains started intents until one of class c; others are discarded. Unlike waitFor, it
        // does not wait and returns null once none are left.
        while (true) {
            val i = nextStarted() ?: return null
            if (i.component?.className == c.name) return i
        }
    }

    @Test
    fun aClassOnTheHomePageOpensItsDetail() {
        val main = Robolectric.buildActivity(com.jaltarel.ydwapp.MainActivity::class.java).setup().get()
        tappable(shown(main, "教师资格证面试班")).performClick()
        // toString lets the check pass whether the extra was put as an Int or a String.
        assertEquals("2", started(TeacherCertificationDetailsActivity::class.java)!!.extras!!.get("courseId").toString())
    }

    @Test
    fun theCatalogueOfASectionListsItsClassesAndOpensOne() {
        val t = Robolectric.buildActivity(TeacherCertificationActivity::class.java, Intent()
                .putExtra("nameTitle", "教师资格证").putExtra("IndexNavId", "1").putExtra("moreType", "1")).setup().get()
        tappable(shown(t, "教师资格证笔试精讲班")).performClick()
        assertEquals("1", started(TeacherCertificationDetailsActivity::class.java)!!.extras!!.get("courseId").toString())
    }

    @Test
    fun aDiscountCodeLowersThePriceOfAMailedClassSentToTheDefaultAddress() {
        val c = Robolectric.buildActivity(ConfirmationOrderActivity::class.java, Intent().putExtra("courseId", "1")
                .putExtra("imgUrl", "").putExtra("title", "教师资格证笔试精讲班").putExtra("buyNum", "120").putExtra("price", "1980.00")
                .putExtra("nowPrice", "1980.00").putExtra("buyType", "0").putExtra("type", 0).putExtra("activitySeckillId", "")
                .putExtra("timerLimted", 0L).putExtra("materialType", "2").putExtra("existContract", "2")).setup().get()
        // Waits until the default address has filled the receiver line, which a mailed class
        // needs.
        shown(c, "收货人：张同学")
        c.findViewById<View>(R.id.rl_discountCode).performClick()
        // Its result is ignored; the next line fails if the sheet never got a view.
        waitFor { c.supportFragmentManager.findFragmentByTag("custom")?.view != null }
        val code = c.supportFragmentManager.findFragmentByTag("custom")!!.view!!
        code.findViewById<EditText>(R.id.et_coupon).setText("YDW100")
        code.findViewById<View>(R.id.tv_sure).performClick()
        // 1980 minus the code's 100 gives 1880.
        waitFor { text(c, R.id.tv_realPriceBottom) == "￥1880.00" }
        assertEquals("—￥100.0", text(c, R.id.tv_code))
        assertEquals("￥1880.00", text(c, R.id.tv_realPriceBottom))
        // The pay tap comes soon after the sheet's taps, so the guard is cleared first.
        aMomentLater()
        c.findViewById<View>(R.id.tv_pay).performClick()
        var pay: Intent? = null
        assertTrue(waitFor { pay = started(OrderPayActivity::class.java); pay != null })
        assertEquals(1880.0, pay!!.getDoubleExtra("price", 0.0), 0.001)
    }

    @Test
    fun aPaidOrderIsAskedToBeRefundedWithAReason() {
        val o = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        o.findViewById<android.support.v4.view.ViewPager>(R.id.vp_order).currentItem = 3
        val number = shown(o, "订单号：202401010000000001")
        // Climbs from the order number to its tappable ancestor, then to its row, and finds that
        // row's refund button.
        val refund = views(tappable(number).let { row(it) }).first { it.id == R.id.tv_refund }
        refund.performClick()
        val r = Robolectric.buildActivity(RefundApplyActivity::class.java, started(RefundApplyActivity::class.java)).setup().get()
        r.findViewById<View>(R.id.layout_reson).performClick()
        val reasons = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ViewGroup>(R.id.ll_reasons)
        // The first reason's text is kept so the applied refund can be checked against it.
        val reason = views(reasons.getChildAt(0)).filterIsInstance<TextView>().first().text.toString()
        reasons.getChildAt(0).performClick()
        r.findViewById<View>(R.id.btn_comint).performClick()
        // The submit tap asks for confirmation in a popup before the refund is sent.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.btn_sure).performClick()
        shown(r, "申请原因：$reason")
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aShippedOrderShowsItsParcelOnTheWay() {
        val l = Robolectric.buildActivity(LogisticsActivity::class.java, Intent().putExtra("orderId", 1).putExtra("title", "教师资格证笔试精讲班")
                .putExtra("spocOrderNumber", "202401010000000001").putExtra("img", "").putExtra("expressCode", "SF1000001")).setup().get()
        shown(l, "快件已从深圳发出")
        // The tracking number, carrier and status are checked alongside the first parcel event.
        assertTrue(texts(l).containsAll(listOf("SF1000001", "顺丰速运", "运输中")))
    }

    @Test
    fun aNewAddressIsSavedWithItsRegion() {
        val a = Robolectric.buildActivity(IncreaseAddressActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.et_name).setText("李老师")
        a.findViewById<EditText>(R.id.et_phone).setText("13900000022")
        a.findViewById<EditText>(R.id.et_address).setText("学府路8号")
        // Reads the private districtList by reflection and waits until region data has arrived, so
        // the picker has entries to confirm.
        assertTrue(waitFor { (a.javaClass.getDeclaredField("districtList").apply { isAccessible = true }.get(a) as List<*>?)?.isNotEmpty() == true })
        a.findViewById<View>(R.id.ll_address).performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Confirming the picker as opened takes its default region.
        views(picker.window!!.decorView).filterIsInstance<TextView>().first { it.text == "确定" }.performClick()
        a.findViewById<View>(R.id.tv_commit).performClick()
        // The screen finishes once the address is saved.
        assertTrue(waitFor { a.isFinishing })
        // single() fails unless exactly one saved address carries the new name.
        val saved = HttpUtils.getApiManager().getAddrList().execute().body()!!.list.single { it.name == "李老师" }
        assertEquals("13900000022", saved.phone)
        // A non-empty provinceId shows the region from the picker was saved with the address.
        assertTrue(saved.provinceId.isNotEmpty())
    }

    @Test
    fun aWrongDiscountCodeIsRefusedAndThePriceStays() {
        val c = Robolectric.buildActivity(ConfirmationOrderActivity::class.java, Intent().putExtra("courseId", "2")
                .putExtra("imgUrl", "").putExtra("title", "教师资格证面试班").putExtra("buyNum", "60").putExtra("price", "980.00")
                .putExtra("buyType", "0").putExtra("materialType", "1")).setup().get()
        c.findViewById<View>(R.id.rl_discountCode).performClick()
        waitFor { c.supportFragmentManager.findFragmentByTag("custom")?.view != null }
        val code = c.supportFragmentManager.findFragmentByTag("custom")!!.view!!
        code.findViewById<EditText>(R.id.et_coupon).setText("NOSUCHCODE")
        code.findViewById<View>(R.id.tv_sure).performClick()
        // The sheet's own hint shows the refusal while the price below stays unchanged.
        assertTrue(waitFor { code.findViewById<TextView>(R.id.tv_hint).text.toString() == "优惠券码无效" })
        assertEquals("￥980.00", text(c, R.id.tv_realPriceBottom))
    }

    @Test
    fun aDiscountCodeTakenBackGivesTheFullPrice() {
        // The controller is kept to drive the lifecycle by hand later.
        val screen = Robolectric.buildActivity(ConfirmationOrderActivity::class.java, Intent().putExtra("courseId", "1")
                .putExtra("imgUrl", "").putExtra("title", "教师资格证笔试精讲班").putExtra("buyNum", "120").putExtra("price", "1980.00")
                .putExtra("buyType", "0").putExtra("materialType", "1")).setup()
        val c = screen.get()
        // Each call clears the tap guard, reopens the code sheet, waits until it is shown and
        // returns its view.
        val sheet = {
            aMomentLater()
            c.findViewById<View>(R.id.rl_discountCode).performClick()
            waitFor { c.supportFragmentManager.findFragmentByTag("custom")?.view?.isShown == true }
            c.supportFragmentManager.findFragmentByTag("custom")!!.view!!
        }
        sheet().apply { findViewById<EditText>(R.id.et_coupon).setText("YDW100") }.findViewById<View>(R.id.tv_sure).performClick()
        // The user leaves the app before the code's reply comes.
        screen.pause().saveInstanceState(android.os.Bundle()).stop()
        // The code's reply still lowers the price while the screen is stopped.
        assertTrue(waitFor { text(c, R.id.tv_realPriceBottom) == "￥1880.00" })
        // Back in the foreground, the sheet must open again and accept the take-back.
        screen.restart().resume()
        sheet().findViewById<View>(R.id.tv_notUse).performClick()
        assertEquals("填写优惠码", text(c, R.id.tv_code))
        // Taking the code back restores the full 1980.00.
        assertEquals("￥1980.00", text(c, R.id.tv_realPriceBottom))
    }

    @Test
    fun myVouchersListTheUsersVouchers() {
        val m = Robolectric.buildActivity(MyDiscountCouponActivity::class.java).setup().get()
        shown(m, "￥50.0")
        assertTrue(texts(m).containsAll(listOf("适用于全部课程", "￥200.0", "适用于指定课程")))
    }

    @Test
    fun thePartnerPageListsTheInvitedUsers() {
        val p = Robolectric.buildActivity(PartnerActivity::class.java).setup().get()
        shown(p, "李同学")
    }

    @Test
    fun theRecruitmentCatalogueListsItsClassesAndOpensOne() {
        val t = Robolectric.buildActivity(TeacherRecruitmentActivity::class.java, Intent().putExtra("nameTitle", "教师招聘").putExtra("IndexNavId", "2")).setup().get()
        tappable(shown(t, "教师招聘公开课")).performClick()
        assertEquals("3", started(TeacherCertificationDetailsActivity::class.java)!!.extras!!.get("courseId").toString())
    }

    @Test
    fun theInvitationLinkIsShownAndCopied() {
        val i = Robolectric.buildActivity(InvitationActivity::class.java).setup().get()
        // Waits until the invitation link has loaded from the server.
        assertTrue(waitFor { text(i, R.id.tv_link).endsWith("files/invite-1.html") })
        i.findViewById<View>(R.id.iv_copy_right).performClick()
        val clip = (i.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager).primaryClip!!
        // The clipboard must hold exactly the shown link.
        assertEquals(text(i, R.id.tv_link), clip.getItemAt(0).text.toString())
    }
}
