/*
 * Shows a paged, pull-to-refresh list of orders from listOrderByUserId, filtered by fixed request
 * parameters, and opens OrderPayActivity when a row's pay button is tapped. initView registers for
 * EventBus and binds an adapter over the shared list, and initData, the refresh gesture and
 * OrderRefreshEvent all call getOrderList with REFRESH, while load-more calls it with LOADMORE.
 * Each response goes to success, which replaces or extends the list and the adapter. The shared
 * currPage is changed before every request and rolled back when a load-more fails. The EventBus
 * registration made in initView is undone in onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView

import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.OrderPayActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RefreshState
import com.jaltarel.ydwapp.bean.RespOrderBean
import com.jaltarel.ydwapp.event.OrderRefreshEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.fragment_allorder.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UnPayOrderFragment : BaseFragment(), AdapterView.OnItemClickListener {

    /**
     * Backing data for the adapter: a REFRESH replaces its contents and a LOADMORE appends to it.
     */
    private val list = mutableListOf<RespOrderBean.ListBean>()
    private var adapter: BaseRecyclerAdapter<RespOrderBean.ListBean>? = null
    /**
     * One-based page number sent with the next request. For example, after pages 1 and 2 load it
     * is 2, a load-more raises it to 3, and a failed response puts it back to 2.
     */
    private var currPage = 1

    override fun getContentView() = R.layout.fragment_allorder

    override fun initImmersionBar() {}
    override fun initView() {
        // Paired with the unregister in onDestroy so that refresh events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().register(this)
        rv_allOrder.layoutManager = LinearLayoutManager(activity)
        rv_allOrder.addItemDecoration(LinearDividerDecoration(20))
        adapter = object : BaseRecyclerAdapter<RespOrderBean.ListBean>(list, R.layout.item_allorder, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderBean.ListBean?, position: Int) {

                // The listener is set again on every bind, so a recycled row always pays for the
                // model it currently shows.
                holder?.findViewById(R.id.tv_logistics)?.setOnClickListener {

                    // Ignores rapid repeat taps so one payment screen opens, not several.
                    if (ButtonUtils.isFastDoubleClick())
                        return@setOnClickListener

                    //去支付
                    if (model != null) {
                        // payAmt is passed as a Double, and existContract falls back to "1" when
                        // the order has none.
                        startActivity(Intent(activity, OrderPayActivity::class.java)
                                .putExtra("orderId", model.id)
                                .putExtra("price", model.payAmt.toDouble())
                                .putExtra("title", model.orderName)
                                .putExtra("spocOrderNumber", model.spocOrderNumber)
                                .putExtra("classId", model.relationObj.id)
                                .putExtra("existContract", model.relationObj.existContract ?: "1"))
                    }
                }

                // Made visible first because a recycled row may still be GONE from an earlier
                // full-payment bind.
                holder?.visibility(R.id.tv_order_tip,View.VISIBLE)
                // Only balance_way values "1" and "2" get a coloured badge; any other value, or a
                // null model, hides it.
                if(model?.balance_way=="1"){
                    // 首款
                    holder?.text(R.id.tv_order_tip,"首")
                    holder?.textBackgroundRes(R.id.tv_order_tip,R.drawable.shape_text_soild_blue)
                }else  if(model?.balance_way=="2"){
                    // 尾款
                    holder?.text(R.id.tv_order_tip,"尾")
                    holder?.textBackgroundRes(R.id.tv_order_tip,R.drawable.shape_text_soild_orange)
                }else{
                    //全款
                    holder?.visibility(R.id.tv_order_tip,View.GONE)
                }

                //订单编号
                holder?.text(R.id.tv_order_num, if (model?.spocOrderNumber != null) "订单号：${model?.spocOrderNumber}" else "订单号：")

                //标题
                holder?.text(R.id.tv_name, if (model?.orderName != null) model.orderName else "")

                //日期
                holder?.text(R.id.tv_data, if (model?.createTime != null) "购买时间：${model?.createTime}" else "购买时间：")

                //价格
                holder?.text(R.id.tv_price, if (model?.payAmt != null) "￥${DecimalFormat("0.00").format(model?.payAmt)}" else "￥0.00")

                // The cast expects iv_goods_logo in item_allorder to be a RoundedImageView.
                GlideImageLoader().displayImage(activity, model?.relationObj?.imgUrl,
                        holder?.findViewById(R.id.iv_goods_logo) as RoundedImageView)

                // Visibilities are reset on every bind because rows are recycled; this list shows
                // only the pay button.
                holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                holder?.visibility(R.id.tv_refund, View.GONE)


                holder?.text(R.id.tv_logistics, "去支付")
                (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unpay)
            }
        }
        rv_allOrder.adapter = adapter
        loadingLayout.showContent()
    }


    override fun initListener() {
        // Both gestures go through getOrderList, which owns the page counting.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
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

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * Sets the page, then requests it asynchronously, with results arriving on the Retrofit
     * callback. A REFRESH resets to page 1; anything else advances one page.
     */
    fun getOrderList(state: RefreshState) {

        if (state == RefreshState.REFRESH) {
            currPage = 1
        } else {
            currPage++
        }

        // Page size is fixed at 10; "state" and "orderModel" are constant filters sent with every
        // request.
        val map = mutableMapOf("currPage" to "$currPage", "pageSize" to "10", "state" to "1",
                "orderModel" to "0")


        HttpUtils.getApiManager().listOrderByUserId(map).enqueue(object : Callback<RespOrderBean> {
            override fun onResponse(call: Call<RespOrderBean>?, response: Response<RespOrderBean>?) {

                // 页面已离开时不再处理结果
                if (activity == null || view == null) {
                    return
                }
                // A finishing activity is treated the same as a detached fragment.
                if (activity!!.isFinishing) {
                    return
                }

                val respOrderBean = response?.body()
                // Only a non-null body with code 1 counts as success. Every other case stops the
                // spinner, rolls back a load-more page and shows a toast.
                if (respOrderBean != null && respOrderBean.code == 1) {
                    success(state, respOrderBean.list)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh(true)
                        }
                    } else {
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore(true)
                        }
                        // Undoes the increment from getOrderList, so the next load-more asks for
                        // the same page again.
                        currPage--
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }
            }

            override fun onFailure(call: Call<RespOrderBean>?, t: Throwable?) {
                // 页面已离开时不再处理结果
                if (activity == null || view == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }

                if (state == RefreshState.REFRESH) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh(true)
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMore(true)
                    }
                    currPage--
                }

                // Only a connection error switches to the no-network view; other failures just
                // stop the spinner.
                if (t is ConnectException) {
                    // The retry repeats the original state. A LOADMORE retry increments the
                    // rolled-back page again, so it requests the same page that failed.
                    loadingLayout.showNoNetwork {

                        if (state == RefreshState.REFRESH) {
                            getOrderList(RefreshState.REFRESH)
                        } else {
                            getOrderList(RefreshState.LOADMORE)
                        }
                    }
                }
            }
        })

    }

    /**
     * Applies a loaded page on the main thread. A REFRESH clears the list even when the page is
     * empty and shows the empty view in that case. A LOADMORE hands only the new items to the
     * adapter.
     */
    internal fun success(state: RefreshState, data: List<RespOrderBean.ListBean>) {
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            if (data.isNotEmpty()) {
                list.addAll(data)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            if (adapter != null) {
                // The adapter gets the whole replaced list, not just the new page.
                adapter!!.refresh(list)
            }
        } else {
            refreshLayout.finishLoadMore(true)
            loadingLayout.showContent()
            if (data.isNotEmpty()) {
                list.addAll(data)
                if (adapter != null) {
                    adapter!!.loadMore(data)
                }
            } else {
                // An empty load-more page keeps the content view and only shows a toast.
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown, matching the registration in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the refresh request starts from the UI thread and reloads
     * from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefreshEvent(refreshEvent: OrderRefreshEvent) {
        getOrderList(RefreshState.REFRESH)
    }
}
