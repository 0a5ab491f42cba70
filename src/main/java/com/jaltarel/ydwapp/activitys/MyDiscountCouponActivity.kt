/*
 * Shows the user's coupon list. initView builds a RecyclerView adapter over the shared `list`, and
 * initData calls getData, which enqueues a Retrofit request. A response with code 1 refills `list`
 * in place and refreshes the adapter, switching the loading layout between content and empty. The
 * binder picks labels, colours and the button state for each item from the voucher type, range,
 * end time, voucherAllow and ext. Tapping the button on a usable coupon posts
 * MainCheckItemEvent(1) and closes the screen.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCouponBean
import com.jaltarel.ydwapp.event.MainCheckItemEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.LinearDividerDecoration
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_my_discount_coupon.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyDiscountCouponActivity : BaseActivity(), AdapterView.OnItemClickListener {
    /**
     * Null until initView runs, so getData reaches it through a safe call.
     */
    private var adapter:BaseRecyclerAdapter<RespCouponBean.ListBean>? = null
    /**
     * The same instance is handed to the adapter and refilled by getData, so it is cleared and
     * refilled rather than replaced.
     */
    private var list: MutableList<RespCouponBean.ListBean> = ArrayList()
    override fun initImmersionBar() {
        super.initImmersionBar()
        getMImmersionBar()?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("优惠券")
        isVisibleBack(true, R.drawable.icon_back_grey)
        rv_discountCoupon.layoutManager = LinearLayoutManager(this)
        rv_discountCoupon.addItemDecoration(LinearDividerDecoration(10))
        adapter = object :BaseRecyclerAdapter<RespCouponBean.ListBean>(list,R.layout.item_mydiscount_coupon,this){
            // Type "1" shows the amount as a price and type "2" as a discount rate: voucherAmt 20
            // gives "￥20", and 8 gives "8折". Other types set neither text.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCouponBean.ListBean?, position: Int) {
                //卡券类型
                if(model?.voucher?.type == "1"){
                    holder?.text(R.id.tv_discountName,"抵价券")
                    holder?.text(R.id.tv_discountNum,"￥${model?.voucherAmt}")
                }else if(model?.voucher?.type == "2"){
                    holder?.text(R.id.tv_discountName,"折扣券")
                    holder?.text(R.id.tv_discountNum,"${model?.voucherAmt}折")
                }
                // 适用范围 1全部 2部分
                if(model?.voucher?.ranges == "1"){
                    holder?.text(R.id.tv_discountType,"适用于全部课程")
                }else{
                    // Any ranges other than "1", null included, falls here.
                    holder?.text(R.id.tv_discountType,"适用于指定课程")
                }

                // A null or empty end time is shown as long-term validity instead of a date.
                if(model?.voucher?.vaildEndTime.isNullOrEmpty()){
                    holder?.text(R.id.tv_discountValidity,"有效期至：长期有效")
                }else{
                    holder?.text(R.id.tv_discountValidity,"有效期至：${model?.voucher?.vaildEndTime}")
                }
                // The listener is set again on every bind. A click acts only when voucherAllow is
                // exactly "1".
                holder?.findViewById<View>(R.id.tv_go)?.setOnClickListener {
                    if(model?.voucherAllow == "1"){
                        EventBus.getDefault().post(MainCheckItemEvent(1))
                        finish()
                    }
                }
                // Only a non-null value other than "1" shows the server's message, with no button
                // background and greyed name and amount. Null and "1" get the 去使用 style.
                if(model?.voucherAllow != null && model?.voucherAllow != "1"){
                    holder?.text(R.id.tv_go,model?.voucherNotAllowMsg)
                    holder?.findViewById<View>(R.id.tv_go)!!.background = null
                    holder?.textColorId(R.id.tv_go,R.color.color_f22c2c)
                    holder?.textColorId(R.id.tv_discountName,R.color.color_666666)
                    holder?.textColorId(R.id.tv_discountNum,R.color.color_666666)
                }else{
                    holder?.text(R.id.tv_go,"去使用")
                    holder?.findViewById<View>(R.id.tv_go)!!.setBackgroundResource(R.drawable.shape_ellipse_solid_ff4e00_2dp)
                    holder?.textColorId(R.id.tv_go,R.color.white)
                    holder?.textColorId(R.id.tv_discountName,R.color.color_1A1A1A)
                    holder?.textColorId(R.id.tv_discountNum,R.color.color_f22c2c)
                }
                // Runs after the voucherAllow block so the red packet's white colours override the
                // ones set there. Moving it earlier would let those colours win.
                if(model?.ext != null){
                    holder?.findViewById<View>(R.id.couponRv)!!.setBackgroundResource(R.color.color_FFF13C3C)
                    holder?.text(R.id.tv_discountName,"红包")
                    holder?.textColorId(R.id.tv_discountName,R.color.white)
                    holder?.textColorId(R.id.tv_discountNum,R.color.white)
                    holder?.textColorId(R.id.tv_discountType,R.color.white)
                    holder?.textColorId(R.id.tv_discountValidity,R.color.white)
                    holder?.textColorId(R.id.tv_go,R.color.white)
                    holder?.findViewById<View>(R.id.tv_go)!!.setBackgroundResource(R.drawable.shape_ellipse_stroke_white_2dp)
                }else{
                    // The default background and the colours only the ext block sets are reset
                    // here so a recycled holder that last showed an ext item loses its red look.
                    val findViewById: View? = holder?.findViewById(R.id.couponRv)
                    findViewById!!.setBackgroundResource(R.color.color_f7f7f7)
                    holder?.textColorId(R.id.tv_discountType,R.color.color_1A1A1A)
                    holder?.textColorId(R.id.tv_discountValidity,R.color.color_1A1A1A)
                }
            }
        }
        rv_discountCoupon.adapter = adapter
        // Content is shown before any data arrives. getData switches to the empty state later if
        // the response has no items.
        loadingLayout.showContent()
    }

    override fun initListener() {
        // Both callbacks report success at once without calling getData, so pulling does not
        // reload the list.
        refreshLayout.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshLayout.finishRefresh(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore(true)
            }

        })
    }

    override fun initData() {
        getData()
    }

    /**
     * 查询优惠券列表
     */
    private fun getData() {
        // The callbacks run after the request completes. Each one returns early once the activity
        // is finishing so no views are touched after finish.
        HttpUtils.getApiManager().voucherList.enqueue(object : Callback<RespCouponBean> {
            override fun onResponse(call: Call<RespCouponBean>?, response: Response<RespCouponBean>?) {
                if (isFinishing) return
                val body = response?.body()
                // Only code 1 counts as success. A null body or any other code shows a toast and
                // leaves the list and the refresh state as they were.
                if (body != null && body?.code == 1) {
                    refreshLayout.finishRefresh(true)
                    list?.clear()
                    if (body.list.isNotEmpty()) {
                        list.addAll(body.list)
                        loadingLayout.showContent()
                    } else {
                        loadingLayout.showEmpty()
                    }
                    // The adapter is given the same `list` instance it was built on.
                    adapter?.refresh(list)
                }else{
                    ToastUtil.showShort(this@MyDiscountCouponActivity,"获取失败")

                }
            }

            override fun onFailure(call: Call<RespCouponBean>?, t: Throwable?) {
                if (isFinishing) return
                // Only a ConnectException shows a message. Other failures pass silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@MyDiscountCouponActivity, "网络已断开连接")
                }
            }
        })
    }

    override fun getContentView() = R.layout.activity_my_discount_coupon

    override fun onClick(v: View?) {
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }


}
