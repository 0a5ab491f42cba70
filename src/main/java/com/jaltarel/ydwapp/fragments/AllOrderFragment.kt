/*
 * Shows the user's orders in a paged, pull-to-refresh list, and sends each row's buttons to the
 * payment, logistics, agreement, exam and refund screens. initView registers with EventBus and
 * builds an adapter over the shared `list`. initData, the refresh layout's listener and
 * OrderRefreshEvent all call getOrderList, whose callback hands each page to success. success
 * replaces or extends `list`, updates the adapter and switches the status view. currPage is the
 * only paging state. getData fetches an agreement file path before opening the viewer, and the
 * EventBus registration made in initView is undone in onDestroy.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.Glide.GlideImageLoader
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
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import java.net.ConnectException
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * des:全部订单
 */

class AllOrderFragment:BaseFragment(),AdapterView.OnItemClickListener{

    //全部订单
    private val list= mutableListOf<RespOrderBean.ListBean>()
    /**
     * Created in initView; success reaches it through `?.`, so a page that arrives before initView
     * has run is not pushed to any adapter.
     */
    private var adapter:BaseRecyclerAdapter<RespOrderBean.ListBean>?=null
    //页码
    private var currPage=1
    override fun getContentView(): Int {
       return R.layout.fragment_allorder
    }

    /**
     * 初始化lmmersionBar
     */
    override fun initImmersionBar() {

    }

    /**
     * Registers with EventBus before building the list, so an OrderRefreshEvent can reach
     * onOrderRefreshEvent for as long as the fragment lives. EventBus rejects a second
     * registration of the same object, so this must run once per instance.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_allOrder).layoutManager=LinearLayoutManager(activity)
        // Each call adds one more decoration, so the divider is added only here and not on every
        // reload.
        requireView().findViewById<RecyclerView>(R.id.rv_allOrder).addItemDecoration(LinearDividerDecoration(20))
        // The adapter is built over `list` itself, so clearing or filling `list` changes what the
        // adapter holds. `this` is passed as the item-click listener, and onItemClick does
        // nothing, so rows react only through their own buttons.
        adapter=object :BaseRecyclerAdapter<RespOrderBean.ListBean>(list, R.layout.item_allorder,this){
            // Rows are recycled, so each bind resets every badge, button and icon it uses. The
            // steps run in a fixed order: listeners first, then the badge and the fixed texts,
            // then the state switch, and last the refund override, which must come after the
            // switch so that it wins.
            override fun onBindViewHolder(
                holder: SmartViewHolder?,
                model: RespOrderBean.ListBean?,
                position: Int
            ) {
                //物流
                holder?.findViewById(R.id.tv_logistics)?.let{
                    // A new listener that captures this row's model is set on every bind. The same
                    // button pays for state 1 and shows logistics for state 2, and it does nothing
                    // for any other state.
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // isFastDoubleClick returns early on a rapid second tap, so one tap
                            // does not start the target screen twice.
                            if (ButtonUtils.isFastDoubleClick()) return
                            // existContract falls back to "1" when null. In the state-2 branch
                            // below, a null or empty expressCode is sent as "" rather than null.
                            if(model!=null&&model.state==1){
                                //去支付
                                startActivity(
                                    Intent(activity, OrderPayActivity::class.java)
                                        .putExtra("orderId",model.id)
                                        .putExtra("price",model.payAmt)
                                        .putExtra("title",model.orderName)
                                        .putExtra("spocOrderNumber",model.spocOrderNumber)
                                        .putExtra("classId",model.relationObj.id)
                                        .putExtra("existContract",model.relationObj.existContract?:"1")

                                )
                            }else if(model!=null&&model.state==2){
                                //物流
                                startActivity(
                                    Intent(activity, LogisticsActivity::class.java)
                                        .putExtra("orderId",model.id)
                                        .putExtra("title",model.orderName)
                                        .putExtra("spocOrderNumber",model.spocOrderNumber)
                                        .putExtra("img",model?.relationObj?.imgUrl)
                                        .putExtra("expressCode",if(model?.expressCode.isNullOrEmpty()) "" else model?.expressCode)
                                        )
                            }
                        }
                    })

                }
                //是否支持首尾款标识
                holder?.visibility(R.id.tv_order_tip,View.VISIBLE)
                // "1" gives a blue badge and "2" an orange one. Any other value, including null,
                // hides the badge. The line above sets VISIBLE first so that a holder hidden by an
                // earlier bind can show the badge again.
                if (model?.balance_way=="1"){
                    holder?.text(R.id.tv_order_tip,"首")
                    holder?.textBackgroundRes(R.id.tv_order_tip,R.drawable.shape_text_soild_blue)
                }else if (model?.balance_way=="2"){
                    holder?.text(R.id.tv_order_tip,"尾")
                    holder?.textBackgroundRes(R.id.tv_order_tip,R.drawable.shape_text_soild_orange)
                }else{
                    holder?.visibility(R.id.tv_order_tip,View.GONE)
                }
                //电子协议
                holder?.findViewById(R.id.tv_agreement)?.let{
                    // When signing is "1", this opens the signing screen with the id and price
                    // converted to strings and fromType "1". Any other value fetches the signed
                    // agreement through getData instead.
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (ButtonUtils.isFastDoubleClick()) return
                            model?.let {
                                if(it.signing=="1"){
                                    //支付成功，去签署协议
                                    startActivity(
                                        Intent(activity, PaySuccessAgreementActivity::class.java)
                                            .putExtra("orderId",it.id.toString())
                                            .putExtra("fromType","1")
                                            .putExtra("classId",it.relationObj.id)
                                            .putExtra("price",it.payAmt.toString())
                                    )
                                }else{
                                    //查看协议
                                    getData(it.id.toString())
                                }

                            }
                        }
                    })
                }
                    // A null field keeps the label prefix and leaves the value empty, so the row
                    // layout keeps its shape.
                    holder?.text(R.id.tv_order_number,if(model?.spocOrderNumber!=null) "订单号：${model?.spocOrderNumber}" else "订单号：")
                    holder?.text(R.id.tv_order_name, model?.orderName?:"")
                    holder?.text(R.id.tv_order_time,if(model?.createTime!=null) "购买时间：${model?.createTime}" else "购买时间：")
                    // "0.00" always gives two decimals: 12.5 becomes ￥12.50 and 3 becomes ￥3.00. A
                    // null amount shows ￥0.00.
                    holder?.text(R.id.tv_order_price,if(model?.payAmt!=null) "￥${DecimalFormat("0.00").format(model?.payAmt)}" else "￥0.00")
                    // The cast needs iv_order_thumb in item_allorder to be a RoundedImageView, or
                    // binding throws ClassCastException.
                    GlideImageLoader().displayImage(activity,model?.relationObj?.imgUrl, holder?.findViewById(R.id.iv_order_thumb) as RoundedImageView)
                    // Reset to visible on every bind, because only one path below hides it (state
                    // 2, signing not "1" or "2", materialType not "2").
                    holder?.findViewById(R.id.view_line)!!.visibility = View.VISIBLE

                    when(model?.state){
                        // Unpaid: only the payment button remains, and its label is changed to the
                        // pay text.
                        1->{
                            //待支付
                            holder?.visibility(R.id.tv_refund,View.GONE)
                            holder?.visibility(R.id.tv_message,View.GONE)
                            holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                            holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                            holder?.text(R.id.tv_logistics,"去支付")
                            (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unpay)

                        }
                        // Paid: the logistics and agreement buttons are hidden first, then
                        // re-shown by the signing branches below.
                        2->{
                            //已支付
                            holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                            //电子协议
                            holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                            when{
                                // A null signing goes to the else branch, which hides the
                                // agreement button and shows the paid icon.
                                model?.signing!=null ->{
                                   // "1" shows the sign label, and "2" shows the view label and
                                   // may show logistics. Any other non-null value behaves like
                                   // null, with one difference: it can also hide view_line.
                                   if(model.signing=="1"){
                                       //待签署
                                       holder?.visibility(R.id.tv_message,View.VISIBLE)
                                       holder?.text(R.id.tv_agreement,"签协议")
                                       holder?.findViewById(R.id.tv_agreement)!!.visibility = View.VISIBLE
                                       (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_unsure)
                                   }else if(model.signing=="2"){
                                       //已签署
                                       holder?.visibility(R.id.tv_message,View.VISIBLE)
                                       holder?.text(R.id.tv_agreement,"查看协议")
                                       holder?.findViewById(R.id.tv_agreement)!!.visibility = View.VISIBLE
                                       (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                       //物流
                                       if(model.relationObj!=null&&model.relationObj?.materialType=="2"){
                                           holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                                           holder?.text(R.id.tv_logistics,"查看物流")
                                       }else{
                                           holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                                       }
                                   }else{
                                       //默认不需要电子协议
                                       holder?.visibility(R.id.tv_message,View.VISIBLE)
                                       holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                                       (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                       //物流
                                       if(model.relationObj!=null&&model.relationObj?.materialType=="2"){
                                           holder?.findViewById(R.id.tv_logistics)!!.visibility = View.VISIBLE
                                           holder?.text(R.id.tv_logistics,"查看物流")
                                       }else{
                                           holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                                           // This is the one path that hides the divider line,
                                           // because this row has neither an agreement button nor
                                           // a logistics button.
                                           holder?.findViewById(R.id.view_line)!!.visibility = View.GONE
                                       }
                                   }
                                }
                                else ->{
                                    //默认不需要电子协议
                                    holder?.visibility(R.id.tv_message,View.VISIBLE)
                                    holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                                    (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_havepaid)
                                }
                            }

                            //考试
                            if(!TextUtils.isEmpty(model!!.openExaminationInfo)&&model.openExaminationInfo=="0"){
                                if (!TextUtils.isEmpty(model.examinationType)){
                                    holder!!.visibility(R.id.tv_message, View.VISIBLE)
                                }else {
                                    holder!!.visibility(R.id.tv_message, View.GONE)
                                }
                            }else{
                                holder!!.visibility(R.id.tv_message, View.GONE)
                            }
                            //考试信息
                            holder?.findViewById(R.id.tv_message)?.let{
                                // The listener is attached only during state-2 binds. It passes
                                // the whole bean through the Intent along with the id and
                                // examinationType as strings.
                                it.setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        if (ButtonUtils.isFastDoubleClick()) return
                                        model?.let {
                                            startActivity(
                                                Intent(activity, CouerseExamInformationActivity::class.java)
                                                    .putExtra("orderId",it.id.toString())
                                                    .putExtra("examinationType",it.examinationType.toString())
                                                    .putExtra("orderBean",it)

                                            )
                                        }
                                    }
                                })
                            }


                        }
                        // Refunded: every action button is hidden and the refunded icon is set.
                        3->{
                            holder?.visibility(R.id.tv_refund,View.GONE)
                            holder?.visibility(R.id.tv_message,View.GONE)
                            holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                            holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                            (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_refinded)
                        }
                    }
                //如果申请了退款
                if(model?.refundApplyStatus=="2"){
                    // refundApplyStatus "2" overrides whatever state set above. For example, a
                    // paid and signed order with refund status "2" loses its agreement and
                    // logistics buttons and shows the refunded icon.
                    holder?.visibility(R.id.tv_refund,View.GONE)
                    holder?.visibility(R.id.tv_message,View.GONE)
                    holder?.findViewById(R.id.tv_logistics)!!.visibility = View.GONE
                    holder?.findViewById(R.id.tv_agreement)!!.visibility = View.GONE
                    (holder?.findViewById(R.id.iv_type) as ImageView).setImageResource(R.drawable.icon_refinded)
                }
                //退款
                holder?.findViewById(R.id.tv_refund)?.let{
                    // Opens the refund screen with the id as a string and the full bean. Whether
                    // the button can be tapped depends on the visibility left by the branches
                    // above.
                    it.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (ButtonUtils.isFastDoubleClick()) return
                            model?.let {
                                //申请退款
                                startActivity(
                                    Intent(activity, RefundApplyActivity::class.java)
                                        .putExtra("orderId",it.id.toString())
                                        .putExtra("orderBean",it)
                                )
                            }
                        }
                    })
                }

            }
        }
        // The adapter is attached before the first request is sent, so success can push rows
        // straight into it.
        requireView().findViewById<RecyclerView>(R.id.rv_allOrder).adapter=adapter
        // Shows the content area up front. The first response then switches it to empty if page 1
        // has no orders.
        requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent();
    }

    /**
     * item点击事件
     */
    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

    }

    /**
     * 单击事件
     */
    override fun onClick(v: View?) {

    }

    /**
     * 激活数据
     */
    override fun initData() {
        // The first load always starts from page 1 through the refresh path, so `list` begins from
        // a clear.
        getOrderList(RefreshState.REFRESH)
    }

    /**
     * 初始化监听器
     */
    override fun initListener() {
        // A pull-down resets to page 1 and replaces the list. A pull-up requests the next page and
        // appends it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getOrderList(RefreshState.REFRESH)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getOrderList(RefreshState.LOADMORE)
            }
        })
    }

    /**
     * 获取订单列表
     */
    fun getOrderList(state:RefreshState){
        // A refresh resets paging outright, so a refresh after several load-mores starts again at
        // 1, whatever page was reached.
        if (state == RefreshState.REFRESH) {
            currPage = 1
        } else {
            // Load-more advances the page before the request is sent. A failed response rolls it
            // back; an empty response does not, so the next load-more asks for the page after it.
            currPage++
        }
        // Page parameters are sent as strings, and pageSize is fixed at 10. A refresh and a
        // load-more send the same state and orderModel values, so they differ only in currPage.
        HttpUtils.getApiManager().listOrderByUserId(
            mutableMapOf(
                "currPage" to "$currPage",
                "pageSize" to "10",
                "state" to "0",
                "orderModel" to "0"
            )
        ).enqueue(object : Callback<RespOrderBean>{
            override fun onResponse(
                call: Call<RespOrderBean>?,
                response: Response<RespOrderBean>?
            ) {
                // The response can arrive after the fragment's view has been destroyed. Returning
                // here keeps requireView below from throwing IllegalStateException.
                if (activity==null || view==null) return
                if (activity!!.isFinishing) return
                var res=response?.body()
                // Only a non-null body with code 1 counts as success. An HTTP error (null body) or
                // any other code takes the failure path with a toast.
                if (res!=null&&res.code==1){
                    //成功
                    success(state,res.list)
                }else{
                    //失败
                    if (state == RefreshState.REFRESH) {
                        // requireView never returns null, so this check guards only against the
                        // layout lacking refreshLayout. finishRefresh stops the spinner either
                        // way.
                        if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    } else {
                        // Undoes the advance made before the request, so the next pull-up asks for
                        // the same page again.
                        currPage--
                        if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                    }
                    // Server-side failures always toast, but network failures in onFailure do not.
                    ToastUtil.showShort(activity, "获取失败")
                }
            }

            // Called for transport errors and for bodies that cannot be converted. It applies the
            // same stale-view guard and page rollback as onResponse.
            override fun onFailure(call: Call<RespOrderBean>?, t: Throwable?) {
                if (activity==null || view==null) return
                if (activity!!.isFinishing) return
                //失败
                if (state == RefreshState.REFRESH) {
                    if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                } else {
                    currPage--
                    if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                }
                // Only ConnectException replaces the content with the no-network view. Other
                // throwables just stop the spinner and leave the current rows on screen.
                if (t is ConnectException) {
                    // The retry re-enters getOrderList, and a later success restores the content
                    // or empty view, because success always calls showContent or showEmpty.
                    requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            if (state == RefreshState.REFRESH) {
                                getOrderList(RefreshState.REFRESH)
                            } else {
                                // Retrying a load-more calls getOrderList again, which advances
                                // the page back to the one that failed. If page 3 failed, the retry requests page 3.
                                getOrderList(RefreshState.LOADMORE)
                            }
                        }
                    })
                }
            }

        })

    }

    /**
     * 成功处理
     */
    fun success(state: RefreshState, data: List<RespOrderBean.ListBean>) {
        // A refresh stops the pull-down spinner and rebuilds `list` from this single page.
        if (state == RefreshState.REFRESH) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
            // Cleared even when the new page is empty, so a refresh that returns nothing drops the
            // old rows and shows the empty view.
            list.clear()
            if (data?.isNotEmpty()) {
                list.addAll(data)
                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent();
            }else{
                requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showEmpty()
            }
            // Hands the adapter the same `list` object that was just rebuilt.
            adapter?.refresh(list)

        } else {
            // A load-more always switches to content, which also clears a no-network screen left
            // by an earlier failure.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
            requireView().findViewById<MultipleStatusView>(R.id.loadingLayout).showContent()
            if (data?.isNotEmpty()) {
                // The page is appended to `list`, and the same page is also handed to the adapter
                // through loadMore.
                list.addAll(data)
                adapter?.loadMore(data)
            }else{
                // An empty page only toasts. The footer still finishes normally, so the user can
                // pull up again.
                ToastUtil.showShort(activity, "没有更多数据了")
            }

        }
    }

    /**
     * 获取并查看协议
     */
    fun getData(orderId:String){
        // The token comes from App.instance.userInfo and is null when no user info is held. The
        // map then carries a null value for it.
        HttpUtils.getApiManager().getContract(mutableMapOf(
            "orderId" to orderId,
            "token" to App.instance.userInfo?.token
        )
        ).enqueue(object :Callback<RespSignPdfBean>{

            override fun onResponse(
                call: Call<RespSignPdfBean>?,
                response: Response<RespSignPdfBean>?
            ) {
                // Only the activity is checked, since this callback only starts an activity or
                // shows a toast and never touches the view.
                if (activity==null) return
                if (activity!!.isFinishing) return
                var res=response?.body()
                // A null body shows nothing at all, so an HTTP error here fails silently.
                if (res!=null){
                    // A non-empty path opens the PDF viewer. A null or empty path means the file
                    // is not ready yet, and the user is told to try later.
                    if (res.signingFilePath!=null&&res.signingFilePath.length>0){
                        startActivity(
                            Intent(activity, PdfActivity::class.java)
                                .putExtra("url_path",res.signingFilePath)
                                .putExtra("title","协议详情")
                        )
                    }else{
                        ToastUtil.showShort(activity, "协议正在生成中，请稍后")
                    }
                }

            }

            override fun onFailure(call: Call<RespSignPdfBean>?, t: Throwable?) {
                if (activity==null) return
                if (activity!!.isFinishing) return
                // Only a lost connection produces a toast. Other failures end without any message.
                if (t is ConnectException) {
                    ToastUtil.showShort(activity, "网络已断开连接")
                }
            }
        })

    }

    /**
     * Unregisters before super.onDestroy, pairing the registration in initView, so no events are
     * delivered to a destroyed fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    //订单刷新事件，刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderRefreshEvent(event: OrderRefreshEvent) {
        // Runs on the main thread because of ThreadMode.MAIN. It reloads from page 1 and replaces
        // `list`, discarding any pages added by load-more.
        getOrderList(RefreshState.REFRESH)
    }

}
