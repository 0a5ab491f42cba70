/*
 * Shows the user's orders as a paged list in a pull-to-refresh RecyclerView, with per-row buttons
 * that open the payment, logistics, agreement, refund and exam-information screens. initView
 * registers with EventBus and builds the adapter over the shared list, initListener ties
 * pull-to-refresh and load-more to getOrderList, and initData loads the first page. getOrderList
 * sends a Retrofit request with a fixed filter and the shared currPage counter, then hands the
 * result to success, which either replaces or extends the list. An OrderRefreshEvent reloads from
 * page 1, and getData fetches the agreement PDF path for rows that open the agreement through it.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.support.v7.widget.LinearLayoutManager
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CouerseExamInformationActivity
import com.jaltarel.ydwapp.activitys.LogisticsActivity
import com.jaltarel.ydwapp.activitys.OrderPayActivity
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
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import java.io.Serializable
import java.net.ConnectException
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.fragment_allorder.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onClick, onItemClick and initImmersionBar have empty bodies; the fragment itself is passed to
 * the adapter's constructor as the third argument.
 */
class PayOrderFragment : BaseFragment() , AdapterView.OnItemClickListener{

    /**
     * Stays null until initView builds it, which is why success checks it before calling refresh
     * or loadMore.
     */
    private var adapter: BaseRecyclerAdapter<RespOrderBean.ListBean>? = null
    /**
     * Backing list for the adapter: success clears it on REFRESH and appends each non-empty page
     * on LOADMORE.
     */
    private val list: MutableList<RespOrderBean.ListBean> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.fragment_allorder
    }

    override fun initView() {
        // EventBus rejects a second register of the same subscriber, so this call must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        rv_allOrder.layoutManager = LinearLayoutManager(activity)
        //添加分割线
        rv_allOrder.addItemDecoration(LinearDividerDecoration(20))
        // Holders are recycled, so every bind sets each button's visibility and click listener
        // again, and the lambdas capture the model of the current position.
        adapter = object : BaseRecyclerAdapter<RespOrderBean.ListBean>(list, R.layout.item_allorder, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespOrderBean.ListBean?, position: Int) {
                // One button serves two roles: for state 1 it opens payment, and for state 2 it
                // opens logistics; for any other state the tap does nothing.
                holder?.findViewById<View>(R.id.tv_logistics)?.setOnClickListener {
                    // Drops the tap when ButtonUtils reports a fast double click, so one quick
                    // double tap does not open the screen twice.
                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // existContract falls back to "1" when the server sends null, so the extra is
                    // always a non-null string.
                    if (model?.state == 1) {
                        startActivity(Intent(activity, OrderPayActivity::class.java)
                                .putExtra("orderId", model.id)
                                .putExtra("price", model.payAmt).putExtra("title", model.orderName)
                                .putExtra("spocOrderNumber", model.spocOrderNumber)
                                .putExtra("classId", model.relationObj.id)
                                .putExtra("existContract", if (model.relationObj.existContract == null) "1" else model.relationObj.existContract))
                    } else if(model?.state == 2){
                        // Starts as an empty string, so LogisticsActivity gets "" rather than null
                        // when the order has no express code.
                        var expressCode=""
                        if(!TextUtils.isEmpty(model.expressCode)){
                            expressCode=model.expressCode.toString()
                        }

                        startActivity(Intent(activity, LogisticsActivity::class.java)
                                .putExtra("orderId", model.id)
                                .putExtra("title", model.orderName)
                                .putExtra("spocOrderNumber", model.spocOrderNumber)
                                .putExtra("img", model.relationObj?.imgUrl)
                                .putExtra("expressCode", expressCode))
                    }
                }
                // Made visible first and hidden in the last branch. String?.equals is null-safe,
                // so a null model or balance_way ends in GONE.
                holder?.visibility(R.id.tv_order_tip, View.VISIBLE)
                if (model?.balance_way.equals("1")) {
                    holder?.text(R.id.tv_order_tip,"首")
                    holder?.textBackgroundRes(R.id.tv_order_tip, R.drawable.shape_text_soild_blue)
                } else if (model?.balance_way.equals("2")) {
                    holder?.text(R.id.tv_order_tip,"尾")
                    holder?.textBackgroundRes(R.id.tv_order_tip, R.drawable.shape_text_soild_orange)

                } else {
                    holder?.visibility(R.id.tv_order_tip, View.GONE)
                }
                // An order with signing "1" goes to the signing screen. Any other value asks the
                // server for the signed PDF through getData.
                holder?.findViewById<View>(R.id.tv_agreement)?.setOnClickListener { view ->
                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    if(model!=null){
                        if (model.signing == "1") {
                            startActivity(Intent(activity, PaySuccessAgreementActivity::class.java).putExtra("orderId", model.id.toString())
                                    .putExtra("fromType", "1")
                                    .putExtra("classId", model.relationObj.id)
                                    .putExtra("price", model.payAmt.toString()))
                        } else {
                            getData(model.id.toString())
                        }
                    }
                }
                // Missing values still show the label prefix with nothing after it, so the layout
                // keeps its shape.
                holder?.text(R.id.tv_orderNumber, if (model?.spocOrderNumber != null) "订单号：" + model.spocOrderNumber else "订单号：")
                holder?.text(R.id.tv_name, model?.orderName ?: "")
                holder?.text(R.id.tv_createTime, if (model?.createTime != null) "购买时间：" + model.createTime else "购买时间：")
                // "0.00" always gives two decimals: a payAmt of 12.5 shows as "￥12.50", and a null
                // payAmt shows "￥0.00".
                holder?.text(R.id.tv_price,if (model?.payAmt != null) "￥"+DecimalFormat("0.00").format(model.payAmt) else "￥0.00")

                GlideImageLoader().displayImage(activity, model?.relationObj?.imgUrl, holder?.findViewById<View>(R.id.iv_icon) as RoundedImageView)
                val view_line = holder?.findViewById<View>(R.id.view_line)
                view_line!!.visibility = View.VISIBLE

                // The order state picks which action buttons appear and which status icon is
                // shown.
                when (model?.state) {
                    1 -> {
                        //state==1 则是待支付
                        holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.VISIBLE
                        // Unpaid orders only offer the pay action, so the button is relabeled for
                        // this state.
                        holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.GONE
                        holder?.text(R.id.tv_logistics, "去支付" )
                        (holder?.findViewById<View>(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unpay)
                    }
                    // Both buttons start hidden, and signing then decides what to show. For
                    // example, signing "2" with materialType "2" shows both "查看协议" and "查看物流".
                    2 -> {
                        holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.GONE
                        if(model?.signing!=null){
                            if(model?.signing.equals("1")){
                                holder?.text(R.id.tv_agreement, "签协议")
                                holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.VISIBLE
                                (holder?.findViewById<View>(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unsure)
                            } else if(model?.signing.equals("2")){
                                holder?.text(R.id.tv_agreement, "查看协议")
                                holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.VISIBLE
                                (holder?.findViewById<View>(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                // The logistics button appears only when the related object's
                                // materialType is "2"; otherwise it is hidden.
                                if(model?.relationObj?.materialType.equals("2")){
                                    holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.VISIBLE
                                    holder?.text(R.id.tv_logistics, "查看物流")
                                }else{
                                    holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.GONE
                                }
                            }else{
                                // Any other non-null signing value hides the agreement button but
                                // still shows the logistics button when materialType is "2".
                                holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.GONE
                                (holder?.findViewById<View>(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                if(model?.relationObj?.materialType.equals("2")){
                                    holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.VISIBLE
                                    holder?.text(R.id.tv_logistics, "查看物流")
                                }else{
                                    holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.GONE
                                }
                            }
                        }else{
                            // A null signing hides the agreement button, and the logistics button
                            // stays hidden whatever materialType is.
                            holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.GONE
                            (holder?.findViewById<View>(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                        }
                    }
                    // State 3 hides both action buttons, so only the status icon changes.
                    3 -> {
                        holder?.findViewById<View>(R.id.tv_logistics)!!.visibility = View.GONE
                        holder?.findViewById<View>(R.id.tv_agreement)!!.visibility = View.GONE
                        (holder?.findViewById<View>(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_refinded)

                    }
                }

                // The refund button shows for any non-empty refundApplyStatus except "2", which
                // hides it again right away.
                if (!TextUtils.isEmpty(model?.refundApplyStatus)) {
                    holder?.visibility(R.id.tv_refund, View.VISIBLE)
                    if (model?.refundApplyStatus.equals("2")) {
                        holder?.visibility(R.id.tv_refund, View.GONE)
                    }

                    // The whole order is handed over as an extra. The cast needs ListBean to
                    // implement Serializable, or it throws ClassCastException.
                    holder?.findViewById<View>(R.id.tv_refund)?.setOnClickListener { v ->
                        if (ButtonUtils.isFastDoubleClick()) {
                            return@setOnClickListener
                        }
                        if(model!=null){
                            startActivity(Intent(activity, RefundApplyActivity::class.java)
                                    .putExtra("orderId", model!!.id.toString())
                                    .putExtra("orderBean", model as Serializable)
                            )
                        }
                    }
                } else
                    holder?.visibility(R.id.tv_refund, View.GONE)

                // tv_message shows only when openExaminationInfo is exactly "0" and
                // examinationType is non-empty. Every other combination hides it.
                if(!TextUtils.isEmpty(model?.openExaminationInfo)){
                    if(model?.openExaminationInfo.equals("0")){
                        if(!TextUtils.isEmpty(model?.examinationType)){
                            holder?.visibility(R.id.tv_message, View.VISIBLE)
                        }else
                            holder?.visibility(R.id.tv_message, View.GONE)
                    }else
                        holder?.visibility(R.id.tv_message, View.GONE)

                }else
                    holder?.visibility(R.id.tv_message, View.GONE)

                // This listener is attached on every bind, even when tv_message is hidden, so it
                // only fires while the view is visible.
                holder?.findViewById<View>(R.id.tv_message)?.setOnClickListener { v ->
                    if (ButtonUtils.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    if(model!=null){
                        startActivity(Intent(activity, CouerseExamInformationActivity::class.java)
                                .putExtra("orderId", model!!.id.toString())
                                .putExtra("examinationType", model!!.examinationType.toString())
                                .putExtra("orderBean", model as Serializable)
                        )
                    }
                }


            }
        }

        rv_allOrder.adapter = adapter
        // The content view is shown right away. success later switches it to the empty view if the
        // first page comes back with no orders.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Both gestures go through getOrderList, and the RefreshState argument tells it whether to
        // reset or advance currPage.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getOrderList(RefreshState.REFRESH);
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getOrderList(RefreshState.LOADMORE);
            }
        })


    }

    override fun onClick(v: View?) {

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    /**
     * LOADMORE advances currPage before its request goes out, and REFRESH resets it to 1. A failed
     * LOADMORE steps it back so the same page is requested again.
     */
    private var currPage = 1;

    /**
     * The first load is a REFRESH, so it requests page 1 and replaces the list.
     */
    override fun initData() {
        getOrderList(RefreshState.REFRESH)
    }

    /**
     * Changes currPage before sending. For example, a refresh followed by two load-mores asks for
     * pages 1, 2 and 3; if page 3 fails, currPage goes back to 2, so the next load-more asks for
     * page 3 again.
     */
    fun getOrderList(state: RefreshState){
        if (state == RefreshState.REFRESH) {
            currPage = 1;
        } else {
            currPage++
        }
        // Page size is fixed at 10. Only currPage changes between calls, and the filter fields
        // below are sent the same every time.
        val map = mutableMapOf<String, String>()
        map.put("currPage", currPage.toString())
        map.put("pageSize", "10")
        //按订单状态和签约类型筛选
        map.put("state","2")
        map.put("signing","4")
        map.put("orderModel", "0")
        HttpUtils.getApiManager().listOrderByUserId(map).enqueue(object : Callback<RespOrderBean> {
            override fun onResponse(call: Call<RespOrderBean>?, response: Response<RespOrderBean>?) {
                // Skips the callback once the fragment is detached or its view is gone, because
                // the synthetic view references such as refreshLayout would no longer be valid.
                if (activity == null || view == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                val bean = response?.body()
                // Only code 1 counts as success. A null body or any other code stops the spinner,
                // rolls back currPage on load-more and shows the "获取失败" toast.
                if (bean?.code==1) {
                    success(state ,bean.list)
                } else {
                    if (state == RefreshState.REFRESH) {
                        if (refreshLayout != null)
                            refreshLayout.finishRefresh(true)
                    } else {
                        // Undoes the increment made before the request, so the failed page is not
                        // skipped.
                        currPage--
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore(true)
                    }
                    ToastUtil.showShort(activity, "获取失败")
                }

            }

            // A network failure stops the spinner and rolls back the page counter the same way as
            // a bad response code.
            override fun onFailure(call: Call<RespOrderBean>?, t: Throwable?) {

                if (activity == null || view == null) {
                    return
                }
                if (activity!!.isFinishing) {
                    return
                }
                if (state == RefreshState.REFRESH) {
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh(true)
                } else {
                    currPage--
                    if (refreshLayout != null)
                        refreshLayout.finishLoadMore(true)
                }
                // Only a ConnectException switches to the no-network view with a retry button.
                // Other exceptions just end the spinner with no message.
                if (t is ConnectException) {
                    loadingLayout.showNoNetwork(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            // Retry repeats the same kind of request. For LOADMORE, currPage was
                            // already rolled back, so the retry asks for the same page again.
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
     * REFRESH replaces the list and chooses the content or empty view. LOADMORE appends the page
     * and keeps the content view.
     */
    private fun success(state: RefreshState, data:List<RespOrderBean.ListBean>){
        if (state == RefreshState.REFRESH) {
            refreshLayout.finishRefresh(true)
            list.clear()
            // An empty first page shows the empty view, while the cleared list is still passed to
            // the adapter so old rows go away.
            if (!data.isEmpty()) {

                list.addAll(data!!)
                loadingLayout.showContent()
            } else {
                loadingLayout.showEmpty()
            }
            if (adapter != null)
                adapter!!.refresh(list)
        } else {
            refreshLayout.finishLoadMore(true)
            loadingLayout.showContent()
            // An empty later page leaves the list unchanged and only shows a "no more data" toast.
            if (!data.isEmpty()) {
                list.addAll(data!!)

                if (adapter != null)
                    adapter!!.loadMore(data!!)
            } else {
                ToastUtil.showShort(activity, "没有更多数据了")
            }
        }
    }

    /**
     * Asks the server for the signed contract of one order. The token comes from
     * App.instance.userInfo, and the map allows null, so a missing user sends a null token.
     */
    fun getData(orderId:String ) {
        val userInfo = App.instance.userInfo
        var map = mutableMapOf<String, String?>()
        map.put("orderId", orderId)
        map.put("token", userInfo?.token)

        HttpUtils.getApiManager().getContract(map).enqueue(object : Callback<RespSignPdfBean> {
            override fun onResponse(call: Call<RespSignPdfBean>?, response: Response<RespSignPdfBean>?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                val bean = response?.body()
                // A null body is ignored with no message.
                if (bean != null) {
                    // Opens the PDF only when the path is non-empty. Otherwise it shows a toast
                    // saying the agreement is still being generated.
                    if (bean.signingFilePath != null && bean.signingFilePath!!.length > 0) {
                        startActivity(Intent(activity, PdfActivity::class.java).putExtra("url_path", bean.signingFilePath).putExtra("title", "协议详情"))
                    } else {
                        ToastUtil.showShort(activity, "协议正在生成中，请稍后")
                    }

                }
            }

            // Only a ConnectException gets a toast; other failures are silent.
            override fun onFailure(call: Call<RespSignPdfBean>?, t: Throwable?) {
                if (activity == null || activity!!.isFinishing) {
                    return
                }
                if(t is ConnectException)
                    ToastUtil.showShort(activity, "网络已断开连接")
            }
        })
    }

    override fun onDestroy() {
        // Unregistering here balances the register in initView, so the bus stops calling a
        // destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the reload and its UI updates run there whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefreshEvent(event: OrderRefreshEvent) {
        getOrderList(RefreshState.REFRESH)
    }

    override fun initImmersionBar() {

    }
}
