/*
 * Shows a paged list of refunded orders loaded from the server, with pull-to-refresh and
 * load-more. initView builds an adapter over the shared list, initListener connects the refresh
 * layout to getOrderList, and initData requests the first page. getOrderList tracks the page
 * number in currPage, and success merges each result into list and the adapter. Each row's
 * agreement button either opens the agreement screen or fetches a contract PDF through getData. An
 * OrderRefreshEvent posted on the EventBus reloads from page one; the subscription opened in
 * initView is closed in onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CouerseExamInformationActivity
import com.jaltarel.ydwapp.activitys.PaySuccessAgreementActivity
import com.jaltarel.ydwapp.activitys.PdfActivity
import com.jaltarel.ydwapp.activitys.RefundApplyActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespOrderBean
import com.jaltarel.ydwapp.bean.RespSignPdfBean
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
import java.net.ConnectException
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefundedOrderFragment : BaseFragment(), AdapterView.OnItemClickListener {
    /**
     * Page number of the latest request. A refresh resets it to 1 and a load-more adds 1. A failed
     * load-more takes 1 back off so the next try asks for the same page: with pages 1 and 2
     * loaded, a load-more asks for 3, fails, and currPage returns to 2.
     */
    private var currPage = 1

    private var adapter: BaseRecyclerAdapter<RespOrderBean.ListBean>? = null

    /**
     * Backing rows shared with the adapter. A refresh clears and refills them, and a load-more
     * appends to them.
     */
    private val list = mutableListOf<RespOrderBean.ListBean>()

    override fun initView() {
        // Needed so onOrderRefreshEvent receives events. onDestroy unregisters the fragment again.
        EventBus.getDefault().register(this)

        view!!.findViewById<RecyclerView>(R.id.rv_allOrder).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_allOrder).addItemDecoration(LinearDividerDecoration(20))

        // Binds each order to an item_allorder row. The fragment is passed as the item click
        // listener, and its onItemClick is empty.
        adapter = object : BaseRecyclerAdapter<RespOrderBean.ListBean>(list, R.layout.item_allorder, this@RefundedOrderFragment) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderBean.ListBean?, position: Int) {
                //尾批,首批
                holder?.visibility(R.id.tv_order_tip, View.VISIBLE)
                // Rows are recycled, so the tag is made visible first. balance_way "1" shows 首 on
                // blue and "2" shows 尾 on orange. Any other value, or a null model, hides the tag.
                if (model?.balance_way=="1"){
                    holder?.text(R.id.tv_order_tip,"首")
                    holder?.textBackgroundRes(R.id.tv_order_tip,R.drawable.shape_text_soild_blue)
                }else if (model?.balance_way=="2"){
                    holder?.text(R.id.tv_order_tip,"尾")
                    holder?.textBackgroundRes(R.id.tv_order_tip,R.drawable.shape_text_soild_orange)
                }else{
                    holder?.visibility(R.id.tv_order_tip, View.GONE)
                }

                // When a field is null, the row shows its label with nothing after it.
                holder?.text(R.id.tv_order_no, if (model?.spocOrderNumber != null) "订单号：${model.spocOrderNumber}" else "订单号：")
                holder?.text(R.id.tv_name, model?.orderName ?: "")
                holder?.text(R.id.tv_time, if (model?.createTime != null) "购买时间：${model.createTime}" else "购买时间：")
                // Formats with two decimals, so 12.5 becomes ￥12.50. A null amount shows ￥0.00.
                holder?.text(R.id.tv_price, model?.payAmt?.let { "￥${DecimalFormat("0.00").format(it)}" } ?: "￥0.00")

                GlideImageLoader().displayImage(activity, model?.relationObj?.imgUrl, holder?.findViewById(R.id.riv_head) as RoundedImageView)
                // The logistics entry is hidden on every row of this tab.
                holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE

                (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_refinded)
                // The agreement, refund and message buttons do what they do on the other tabs.
                holder?.findViewById(R.id.tv_agreement)?.setOnClickListener {
                    // isFastDoubleClick drops rapid repeat taps. With signing "1" the agreement
                    // screen opens with order id, fromType "1", class id and price. Otherwise
                    // getData fetches the contract file.
                    if (ButtonUtils.isFastDoubleClick() || model == null) return@setOnClickListener
                    if (model.signing == "1") startActivity(Intent(activity, PaySuccessAgreementActivity::class.java).putExtra("orderId", model.id.toString())
                            .putExtra("fromType", "1").putExtra("classId", model.relationObj.id).putExtra("price", model.payAmt.toString()))
                    else getData(model.id.toString())
                }
                holder?.findViewById(R.id.tv_refund)?.setOnClickListener {
                    if (!ButtonUtils.isFastDoubleClick() && model != null)
                        startActivity(Intent(activity, RefundApplyActivity::class.java).putExtra("orderId", model.id.toString()).putExtra("orderBean", model))
                }
                holder?.findViewById(R.id.tv_message)?.setOnClickListener {
                    if (!ButtonUtils.isFastDoubleClick() && model != null)
                        startActivity(Intent(activity, CouerseExamInformationActivity::class.java).putExtra("orderId", model.id.toString())
                                .putExtra("examinationType", model.examinationType ?: "").putExtra("orderBean", model))
                }
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv_allOrder).adapter = adapter

        // Content shows at once. success later switches to the empty view if the first page has no
        // rows.
        view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
    }


    override fun initListener() {
        // Pull-down and pull-up both go through getOrderList, which differs only by state.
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
        getOrderList(RefreshState.REFRESH)
    }

    /**
     * Moves currPage before the request goes out, so the rollbacks in the callbacks must stay
     * paired with the increment here.
     */
    fun getOrderList(state: RefreshState) {
        if (state == RefreshState.REFRESH) {
            currPage = 1
        } else {
            currPage += 1
        }
        // Fixed filter values sent with every request, with a page size of 10.
        var map = mutableMapOf(
                Pair("currPage", currPage.toString()),
                Pair("pageSize", "10"),
                Pair("state", "3"),
                Pair("refundApplyStatus", "2"),
                Pair("orderModel", "0")
        )
        HttpUtils.getApiManager().listOrderByUserId(map)
                .enqueue(object : Callback<RespOrderBean> {
                    override fun onResponse(call: Call<RespOrderBean>?, response: Response<RespOrderBean>?) {
                        //页面已关闭时不再处理
                        if (activity == null || view == null) return
                        // The response counts as success only with a body whose code is 1. A
                        // missing body or any other code stops the spinner and shows 获取失败.
                        if (activity?.isFinishing!!) return
                        val bean = response?.body()
                        if (bean != null && bean.code == 1) {
                            success(state, bean.list)
                        } else {
                            if (state == RefreshState.REFRESH) {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                            } else {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)
                                // Undoes the increment made in getOrderList.
                                currPage -= 1
                            }
                            ToastUtil.showShort(activity, "获取失败")
                        }
                    }

                    override fun onFailure(call: Call<RespOrderBean>?, t: Throwable?) {
                        //页面已关闭时不再处理
                        if (activity == null || view == null) return
                        if (activity?.isFinishing!!) return

                        if (state == RefreshState.REFRESH) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
                        } else {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)
                            currPage -= 1
                        }
                        //请求失败，进行相关提示
                        if (t is ConnectException) {
                            // Only a ConnectException switches to the no-network view. Other
                            // errors just stop the spinner. The retry button repeats the same kind
                            // of request, and a load-more retry asks for the same page again
                            // because currPage was already rolled back.
                            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    if (state == RefreshState.REFRESH) {
                                        getOrderList(RefreshState.REFRESH)
                                    } else {
                                        getOrderList(RefreshState.LOADMORE)
                                    }
                                }
                            })
                        }
                    }
                })
    }

    /**
     * On refresh, list is cleared before adding so no rows from the earlier load remain, and
     * adapter.refresh gets the whole list. On load-more, only the new page is handed to
     * adapter.loadMore, while list also keeps it.
     */
    fun success(state: RefreshState, data: List<RespOrderBean.ListBean>) {
        if (state == RefreshState.REFRESH) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                //在请求下来数据后
                view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            } else {
                //没数据时显示空页面
                view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            adapter?.refresh(list)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            if (data.isNotEmpty()) {
                list.addAll(data)
                adapter?.loadMore(data)
            } else {
                // An empty page shows a toast, and currPage is not rolled back here.
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }

    }

    /** Fetches the order's signed contract and shows it, as the other tabs do. */
    fun getData(orderId: String) {
        // Sends the order id with the token of the current user. The token is null when
        // App.instance.userInfo is null.
        HttpUtils.getApiManager().getContract(mutableMapOf("orderId" to orderId, "token" to App.instance.userInfo?.token))
                .enqueue(object : Callback<RespSignPdfBean> {
                    override fun onResponse(call: Call<RespSignPdfBean>?, response: Response<RespSignPdfBean>?) {
                        if (activity == null || activity!!.isFinishing) return
                        val res = response?.body() ?: return
                        // A non-empty signingFilePath opens it in PdfActivity. A null or empty
                        // path means the file is not generated yet. A missing body returns without
                        // any message.
                        if (res.signingFilePath != null && res.signingFilePath.length > 0)
                            startActivity(Intent(activity, PdfActivity::class.java).putExtra("url_path", res.signingFilePath).putExtra("title", "协议详情"))
                        else ToastUtil.showShort(activity, "协议正在生成中，请稍后")
                    }

                    override fun onFailure(call: Call<RespSignPdfBean>?, t: Throwable?) {
                        if (activity == null || activity!!.isFinishing) return
                        // Only a lost connection is reported. Other failures are silent.
                        if (t is ConnectException) ToastUtil.showShort(activity, "网络已断开连接")
                    }
                })
    }

    override fun onDestroy() {
        // Closes the subscription opened in initView before the fragment is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread and reloads from page one, replacing whatever rows are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefreshEvent(event: OrderRefreshEvent) {
        getOrderList(RefreshState.REFRESH)
    }

    override fun getContentView(): Int {
        // The layout must contain rv_allOrder, refreshLayout and loadingLayout, which the other
        // methods look up by id.
        return R.layout.fragment_allorder
    }

    override fun initImmersionBar() {

    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }
}
