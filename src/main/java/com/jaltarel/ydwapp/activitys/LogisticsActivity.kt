/*
 * Shows shipment tracking for one order, identified by the integer "orderId" extra. initData reads
 * the id and calls getOrderLogistics, which posts the id and the current user token to the
 * order-express endpoint. The response fills the header views and refills the shared list, and the
 * recycler adapter is refreshed from that list. An empty list, a non-success code or a network
 * failure all switch the loading layout to the same empty message.
 */
package com.jaltarel.ydwapp.activitys

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.adapter.baseAdapter.BaseRecyclerAdapter
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespLogisticsBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_logistics.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LogisticsActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * This same list instance is handed to the adapter, so it is cleared and refilled in place on
     * every successful response.
     */
    private var list: MutableList<RespLogisticsBean.ListBean> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespLogisticsBean.ListBean>? = null
    /**
     * Stays 0 when the launching intent has no "orderId" extra; in that case no request is made.
     */
    private var orderId: Int = 0

    override fun onItemClick(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {

    }

    override fun getContentView(): Int {
        return R.layout.activity_logistics
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initListener() {
    }

    override fun initView() {
        setTitle("物流详情")
        isVisibleBack(true, R.drawable.icon_back_grey)
        rv_logistics.layoutManager = LinearLayoutManager(this)
        adapter = (object : BaseRecyclerAdapter<RespLogisticsBean.ListBean>(list, R.layout.item_logistics, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespLogisticsBean.ListBean?, position: Int) {
                // Row 0 gets the highlight colour and darker text, and its upper connector view is
                // hidden so the line starts at the first entry. Every later row uses grey and
                // shows its connector.
                if (position == 0) {
                    holder?.image(R.id.riv_state, R.color.color_FF4E00)
                    holder?.textColorId(R.id.tv_logistics, R.color.color_1A1A1A)
                    holder?.findViewById(R.id.view_top)?.visibility = View.INVISIBLE
                } else {
                    holder?.image(R.id.riv_state, R.color.color_ffcccccc)
                    holder?.textColorId(R.id.tv_logistics, R.color.color_999999)
                    holder?.findViewById(R.id.view_top)?.visibility = View.VISIBLE
                }
                holder?.text(R.id.tv_logistics, model?.msg)
                holder?.text(R.id.tv_date, model?.date)
                holder?.text(R.id.tv_time, model?.time)
            }
        })
        rv_logistics.adapter = adapter
        // The layout shows content before any data arrives; the response callbacks later switch it
        // to the list or to the empty message.
        loadingLayout.showContent()
    }

    override fun onClick(v: View?) {

    }

    /**
     * Sends the order id as a string plus the token. The token is null when no user is stored. The
     * request runs asynchronously, and its callbacks update views directly.
     */
    fun getOrderLogistics() {
        val loginBean = App.getInstance().userInfo
        val map = mutableMapOf<String, String?>("id" to orderId.toString(), "token" to loginBean?.token)
        HttpUtils.getApiManager()
                .getOrderKuaidi(map)
                .enqueue(object : Callback<RespLogisticsBean?> {
                    override fun onResponse(call: Call<RespLogisticsBean?>?, response: Response<RespLogisticsBean?>?) {
                        // Skips all view updates once the activity is finishing, since the
                        // response can arrive after the user has left.
                        if (isFinishing) {//activity已经被销毁，就不要再操作了
                            return
                        }
                        val bean = response?.body()
                        // Only code 1 counts as success; a null body or any other code shows the
                        // empty message.
                        if (bean != null && bean.code == 1) {
                            //有快递单号时展示RelativeLayout
                            if (null != bean.expressCode && bean.expressCode.isNotEmpty()) {
                                rl_logistics.visibility = View.VISIBLE
                                tv_order_number.text = bean.expressCode
                            }
                            if (bean.icon != null && bean.icon.isNotEmpty()) {
                                //加载物流图片
                                GlideImageLoader().displayImageView(App.getInstance(), bean.icon, iv_logisticsImg)
                            }
                            if (bean.expressType != null) {
                                tv_logisticsFrom.text = bean.expressType
                            }
                            // A missing state falls back to the shipped text, so the label is
                            // never left blank.
                            if (bean.state != null) {
                                tv_order_state.text = bean.state
                            } else {
                                tv_order_state.text = "已发货"
                            }
                            // Clearing first keeps repeated calls from appending duplicate
                            // entries; an empty or null list leaves the adapter showing old rows
                            // only until its next refresh, while the layout shows the empty
                            // message.
                            list.clear()
                            if (bean.list != null && bean.list.isNotEmpty()) {
                                list.addAll(bean.list)
                                adapter?.refresh(list)
                                loadingLayout.showContent()
                            } else {
                                loadingLayout.showEmpty("暂无物流信息")
                            }
                        } else {
                            loadingLayout.showEmpty("暂无物流信息")
                        }
                    }

                    override fun onFailure(call: Call<RespLogisticsBean?>?, t: Throwable?) {
                        if (isFinishing) {//activity已经被销毁，就不要再操作了
                            return
                        }
                        loadingLayout.showEmpty("暂无物流信息")
                        // Every failure shows the empty message, but only a ConnectException also
                        // shows the disconnected-network toast.
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@LogisticsActivity, "网络已断开连接")
                        }
                    }
                })
    }

    override fun initData() {
        if (intent.hasExtra("orderId")) {
            orderId = intent.getIntExtra("orderId", 0)
            getOrderLogistics()
        }
    }

}
