/*
 * Shows a paged list of the user's orders, requested with the filters state "2", signing "1" and
 * orderModel "0". Rows come from a Retrofit call and appear in a RecyclerView inside a
 * pull-to-refresh layout. initView registers with EventBus and builds an adapter over the shared
 * `list`. initListener, initData and the EventBus handler all call getOrderList, whose callback
 * passes rows to success, which replaces or extends `list` and the adapter. `currPage` is the
 * shared paging state: it is reset to 1 on refresh, advanced on load-more and stepped back when a
 * load-more fails.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CouerseExamInformationActivity
import com.jaltarel.ydwapp.activitys.LogisticsActivity
import com.jaltarel.ydwapp.activitys.OrderPayActivity
import com.jaltarel.ydwapp.activitys.PaySuccessAgreementActivity
import com.jaltarel.ydwapp.activitys.RefundApplyActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespOrderBean
import com.jaltarel.ydwapp.event.OrderRefreshEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import java.io.Serializable
import java.net.ConnectException
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements AdapterView.OnItemClickListener with an empty body and passes itself to the adapter
 * as that listener, so row taps do nothing; only the buttons inside a row react.
 */
class UnSureOrderFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Backing rows for the adapter; only success changes it, by clearing it on refresh and
     * appending on load-more.
     */
    private val list: MutableList<RespOrderBean.ListBean> = mutableListOf()
    /**
     * One-based page number sent as "currPage"; after a refresh it is 1, two successful load-mores
     * make it 3, and a failed third load-more brings it back to 3.
     */
    private var currPage = 1
    /**
     * Null until initView runs, which is why success checks it before calling refresh or loadMore.
     */
    private var adapter: BaseRecyclerAdapter<RespOrderBean.ListBean>? = null

    override fun getContentView(): Int {
        return R.layout.fragment_allorder
    }

    override fun initImmersionBar() {
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The layout is looked up again with findViewById for each use, so `view` must already
        // exist when initView runs.
        view!!.findViewById<RecyclerView>(R.id.rv_allOrder).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_allOrder).addItemDecoration(LinearDividerDecoration(20))
        // Every bind resets visibility, labels and click listeners on the recycled holder, so each
        // branch below sets its views explicitly rather than relying on layout defaults.
        adapter = object : BaseRecyclerAdapter<RespOrderBean.ListBean>(list, R.layout.item_allorder, this@UnSureOrderFragment) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderBean.ListBean?, position: Int) {
                // One button serves two actions chosen by the order state: 1 opens payment and 2
                // opens logistics; any other state does nothing on tap.
                holder?.findViewById(R.id.tv_logistics)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Taps that ButtonUtils.isFastDoubleClick reports as repeats fall into the
                        // empty branch and are dropped, so a double tap opens one screen.
                        if (ButtonUtils.isFastDoubleClick()) {

                        } else {
                            // existContract is sent as "1" when the related object has none.
                            if (model != null && model.state == 1) { //去支付
                                startActivity(Intent(activity, OrderPayActivity::class.java).
                                        putExtra("orderId", model.id).
                                        putExtra("price", model.payAmt.toDouble()).putExtra("title", model.orderName).
                                        putExtra("spocOrderNumber",model.spocOrderNumber).
                                        putExtra("classId",model.relationObj.id).
                                        putExtra("existContract",if (model.relationObj.existContract == null) "1" else model.relationObj.existContract))
                            } else if (model != null && model.state == 2) {//物流信息
                                // expressCode is passed as an empty string when it is null or of
                                // length zero, so the logistics screen always receives a string.
                                startActivity(Intent(activity, LogisticsActivity::class.java).
                                        putExtra("orderId", model.id).putExtra("title", model.orderName).
                                            putExtra("spocOrderNumber",model.spocOrderNumber).
                                        putExtra("img", model.relationObj?.imgUrl).putExtra("expressCode", if (model.expressCode != null) if (model.expressCode.length>0) model.expressCode else "" else ""))
                            }
                        }
                    }
                })
                // The balance_way tag: "1" shows a blue tag, "2" an orange one, and any other
                // value, null included, hides it so a recycled row does not keep an old tag.
                if (model?.balance_way == "1") {
                    holder?.text(R.id.tv_order_tip, "首")
                    holder?.visibility(R.id.tv_order_tip, View.VISIBLE)
                    holder?.textBackgroundRes(R.id.tv_order_tip, R.drawable.shape_text_soild_blue)
                } else if (model?.balance_way == "2") {
                    holder?.text(R.id.tv_order_tip, "尾")
                    holder?.visibility(R.id.tv_order_tip, View.VISIBLE)
                    holder?.textBackgroundRes(R.id.tv_order_tip, R.drawable.shape_text_soild_orange)
                } else {
                    holder?.visibility(R.id.tv_order_tip, View.GONE)
                }
                // The agreement screen opens only when signing is "1"; with signing "2" the button
                // is shown but a tap starts nothing.
                holder?.findViewById(R.id.tv_agreement)?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ButtonUtils.isFastDoubleClick()) {

                        } else {
                            if (model != null && model.signing == "1") startActivity(Intent(activity, PaySuccessAgreementActivity::class.java).putExtra("orderId", model.id.toString()).putExtra("fromType", "1").putExtra("classId", model.relationObj.id).putExtra("price", model.payAmt.toDouble().toString()))
                        }
                    }
                })
                // The text labels keep their prefix when the value is null, so the row shows just
                // the prefix instead of "null".
                holder?.text(R.id.tv_lessOrdare, if (model?.spocOrderNumber != null) "订单号：" + model?.spocOrderNumber else "订单号：")
                holder?.text(R.id.tv_ordareName, model?.orderName ?: "")
                holder?.text(R.id.tv_time, if (model?.createTime != null) "购买时间：" + model?.createTime else "购买时间：")
                // Formats the price to two decimals: a payAmt of 12.5 shows as ￥12.50, and a null
                // payAmt shows ￥0.00.
                holder?.text(R.id.tv_sumnum, if (model?.payAmt != null) "￥" + DecimalFormat("0.00").format(model?.payAmt!!.toDouble()) else "￥0.00")
                GlideImageLoader().displayImage(activity, model?.relationObj?.imgUrl, holder?.findViewById(R.id.riv_head) as RoundedImageView)
                // The state decides which of the four buttons and which status icon show: 1 is
                // unpaid, 2 is paid and 3 is refunded.
                when (model?.state) {
                    1 -> { //去支付
                        holder?.visibility(R.id.tv_refund, View.GONE)
                        holder?.visibility(R.id.tv_message, View.GONE)
                        holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                        holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                        holder?.text(R.id.tv_logistics, "去支付")
                        (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unpay)
                    }
                    2 -> { //已支付
                        // Refund and message buttons are shown here but the refundApplyStatus
                        // block further down can hide them again.
                        holder?.visibility(R.id.tv_refund, View.VISIBLE)
                        holder?.visibility(R.id.tv_message, View.VISIBLE)
                        holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                        holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                        // For a paid order, signing "1" offers signing the agreement with the
                        // unsure icon. Signing "2" offers viewing it, and any other non-null value
                        // shows no agreement button; in both of these cases the paid icon appears.
                        if (model?.signing != null) {
                            if (model?.signing == "1") {
                                holder?.text(R.id.tv_agreement, "签协议")
                                holder?.findViewById(R.id.tv_agreement)!!.visibility = View.VISIBLE
                                //有待签协议
                                (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unsure)
                            } else if (model?.signing == "2") {
                                //有签协议
                                holder?.text(R.id.tv_agreement, "查看协议")
                                holder?.findViewById(R.id.tv_agreement)!!.visibility = View.VISIBLE
                                (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                // A materialType of "2" shows the logistics button; because the
                                // state is 2, tapping it opens LogisticsActivity.
                                if (model?.relationObj?.materialType != null && model?.relationObj?.materialType == "2") {
                                    holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                                    holder?.text(R.id.tv_logistics, "查看物流")
                                } else {
                                    holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                                }
                            } else {
                                holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                                (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                if (model?.relationObj?.materialType != null && model?.relationObj?.materialType == "2") {
                                    holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                                    holder?.text(R.id.tv_logistics, "查看物流")
                                } else {
                                    holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                                }
                            }
                        } else {
                            holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                            (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                        }
                    }
                    // A refunded order shows no action buttons, only the refunded icon, unless the
                    // block below shows the message button again.
                    3 -> { //已退款
                        holder?.visibility(R.id.tv_refund, View.GONE)
                        holder?.visibility(R.id.tv_message, View.GONE)
                        holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                        holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                        (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_refinded)
                    }
                }

                // This block runs after the state switch and can override it. For example, state 2
                // with refundApplyStatus "2" ends with the refund button hidden, and a null or
                // empty status hides both the refund and message buttons.
                if (!TextUtils.isEmpty(model?.refundApplyStatus)) {
                    if (model?.refundApplyStatus == "2") {
                        holder?.visibility(R.id.tv_refund, View.GONE)
                    }
                    holder?.findViewById(R.id.tv_refund)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (ButtonUtils.isFastDoubleClick()) {

                            } else {
                                if (model != null)
                                    // The row is sent as a Serializable extra, so the cast throws
                                    // if the row type does not implement Serializable.
                                    startActivity(Intent(activity, RefundApplyActivity::class.java).putExtra("orderId", model.id.toString()).putExtra("orderBean", model as Serializable))
                            }
                        }
                    })
                    // The message button shows only when openExaminationInfo is "0" and
                    // examinationType is non-empty, whatever the state switch set before.
                    if (!TextUtils.isEmpty(model?.openExaminationInfo) && model?.openExaminationInfo == "0") {
                        if (!TextUtils.isEmpty(if (model != null) model.examinationType else null))
                            holder?.visibility(R.id.tv_message, View.VISIBLE)
                        else
                            holder?.visibility(R.id.tv_message, View.GONE)
                    } else {
                        holder?.visibility(R.id.tv_message, View.GONE)
                    }
                    holder?.findViewById(R.id.tv_message)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (ButtonUtils.isFastDoubleClick()) {

                            } else {
                                // With a null model, `model?.id.toString()` yields the text
                                // "null", which is what the exam screen would receive.
                                startActivity(Intent(activity, CouerseExamInformationActivity::class.java).putExtra("orderId", model?.id.toString()).
                                        putExtra("examinationType", model?.examinationType.toString()).putExtra("orderBean", model as Serializable?))
                            }
                        }
                    })
                } else {
                    holder?.visibility(R.id.tv_refund, View.GONE)
                    holder?.visibility(R.id.tv_message, View.GONE)
                }
            }

        }
        // The content view is shown at once, before the first request returns, so the empty list
        // is visible while loading.
        view!!.findViewById<RecyclerView>(R.id.rv_allOrder).adapter = adapter
        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }

    override fun initListener() {
        // Pulling down reloads page 1 and pulling up asks for the next page; both go through
        // getOrderList.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getOrderList(RefreshState.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getOrderList(RefreshState.LOADMORE)
            }
        })
    }

    override fun initData() {
        // First load when the fragment's data is set up.
        getOrderList(RefreshState.REFRESH)
    }

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * currPage is changed before the request is built, so the request already carries the new
     * page: a refresh sends 1, and a load-more after page 2 sends 3.
     */
    fun getOrderList(state: RefreshState) {

        if (state === RefreshState.REFRESH) {
            currPage = 1

        } else {
            currPage++
        }
        // Page size is fixed at 10, and the state, signing and orderModel filters are fixed values
        // for this list.
        val map = mutableMapOf<String, String>("currPage" to currPage.toString(), "pageSize" to "10", "state" to "2", "signing" to "1","orderModel" to "0")
        // Retrofit's enqueue runs the call asynchronously and, on Android, delivers both callbacks
        // on the main thread, so views can be touched here.
        HttpUtils.getApiManager().listOrderByUserId(map).enqueue(object : Callback<RespOrderBean> {
            override fun onResponse(call: Call<RespOrderBean>?, response: Response<RespOrderBean>?) {
                // A response that arrives after the fragment lost its activity or view, or while
                // the activity is finishing, is dropped; currPage is then left as it was advanced.
                if (activity == null || view == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                var responseData = response?.body()
                // Only code 1 with a body counts as success. A null body or any other code stops
                // the spinner, steps a load-more page back and shows a toast.
                if (responseData != null && responseData.code == 1) {
                    success(state, responseData.list)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    } else {
                        // Stepping back lets the next pull-up request the same page again instead
                        // of skipping it.
                        currPage--
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }
            }

            // Transport failures use the same guards and page rollback as a failed response, but
            // show no toast.
            override fun onFailure(call: Call<RespOrderBean>?, t: Throwable?) {
                if (activity == null || view == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                if (state == RefreshState.REFRESH) {
                    if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                } else {
                    currPage--
                    if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                }
                // Only a ConnectException switches to the no-network view; other errors just stop
                // the refresh or load-more indicator.
                if (t is ConnectException) {
                    // The retry keeps the original mode; for load-more, currPage was already
                    // stepped back, so the retry asks for the same page that failed.
                    view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(View.OnClickListener {
                        if (state == RefreshState.REFRESH) {
                            getOrderList(RefreshState.REFRESH)
                        } else {
                            getOrderList(RefreshState.LOADMORE)
                        }
                    })
                }
            }
        })
    }

    /**
     * On refresh the rows are replaced; on load-more they are appended to both the backing list
     * and the adapter.
     */
    internal fun success(state: RefreshState, data: List<RespOrderBean.ListBean>) {
        if (state === RefreshState.REFRESH) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // The list is cleared before adding, so a refresh returning 3 rows over 10 old ones
            // leaves 3.
            list.clear()

            if (!data.isEmpty()) {
                list.addAll(data)
                view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            } else {
                // An empty first page shows the empty-state view, and the adapter is still
                // refreshed with the now empty list.
                view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            if (adapter != null)
                adapter!!.refresh((list))
        } else {
            // A load-more always switches back to the content view, even if it was showing the
            // no-network state.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            if (!data.isEmpty()) {
                list.addAll(data)
                if (adapter != null)
                    adapter!!.loadMore(data)
            } else {
                // An empty load-more page leaves the rows unchanged and only shows a toast.
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any posted OrderRefreshEvent reloads page 1 on the main thread, so changes made on other
     * order screens show up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefreshEvent(event: OrderRefreshEvent) {
        getOrderList(RefreshState.REFRESH)
    }
}
