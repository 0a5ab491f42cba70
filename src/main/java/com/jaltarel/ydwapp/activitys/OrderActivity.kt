/*
 * Shows orders in five swipeable tabs, one fragment per tab, and closes the screen when a
 * PayCloseEvent arrives on the event bus. initView registers for events, builds the fragments and
 * hands them with the tab titles to the pager adapter, then links the tab strip to the pager.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v4.app.Fragment
import android.view.View

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.event.PayCloseEvent
import com.jaltarel.ydwapp.fragments.AllOrderFragment
import com.jaltarel.ydwapp.fragments.PayOrderFragment
import com.jaltarel.ydwapp.fragments.RefundedOrderFragment
import com.jaltarel.ydwapp.fragments.UnPayOrderFragment
import com.jaltarel.ydwapp.fragments.UnSureOrderFragment

import kotlinx.android.synthetic.main.activity_order.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderActivity : BaseActivity() {
    private var fragmentList: MutableList<Fragment>? = null
    /**
     * Titles are matched to fragments by position, so this array and the add order in initView
     * must keep the same length and order.
     */
    private var tabList = arrayOf("全部", "待支付", "待确认", "已完成", "已退款")
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // Paired with the unregister call in onDestroy; without it the bus would keep a reference
        // to the destroyed activity.
        EventBus.getDefault().register(this)
        setTitle("我的订单")
        isVisibleBack(true, R.drawable.icon_back_grey)
        fragmentList = mutableListOf()
        fragmentList!!.add(AllOrderFragment())
        fragmentList!!.add(UnPayOrderFragment())
        fragmentList!!.add(UnSureOrderFragment())
        fragmentList!!.add(PayOrderFragment())
        fragmentList!!.add(RefundedOrderFragment())
        vp_order.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList!!, tabList)
        tab_order?.setupWithViewPager(vp_order)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread so that finish() runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayCloseEvent(event: PayCloseEvent) {
        finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_order
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {

    }

    override fun initListener() {

    }
}
