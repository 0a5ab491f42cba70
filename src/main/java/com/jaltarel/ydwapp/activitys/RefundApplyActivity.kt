/*
 * Runs the refund screen for one order. initData reads the order id and a serialized order from
 * the intent, fills the summary views, and passes the order's refund status to setVisi. Status "0"
 * shows the application form; any other status fetches the order info, and success() calls setVisi
 * again with type 1 to show the submitted application. Picking a reason in the bottom popup stores
 * it in reson. Submitting then needs a confirm popup before getRefundApply posts the request and,
 * on success, fetches the order info again.
 */
package com.jaltarel.ydwapp.activitys

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespOrderBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.utils.DateUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseLoginOutWindow
import com.jaltarel.ydwapp.views.ChooseRefundResonWindow
import com.jaltarel.ydwapp.views.ImageView.RoundedImageView
import java.text.DecimalFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefundApplyActivity : BaseActivity(), View.OnClickListener, ChooseRefundResonWindow.OnDialogListener {
    private var popWindow: ChooseRefundResonWindow? = null
    private var popWindowSure: ChooseLoginOutWindow? = null

    /**
     * Stays empty until onDialogClick stores a choice; onClick refuses to open the confirm popup
     * while it is empty.
     */
    private var reson: String = ""
    /**
     * Left empty when the intent has no "orderId" extra, and sent as is in both requests.
     */
    private var orderId: String = ""
    /**
     * Null when the intent has no "orderBean" extra; then no summary view is filled, and
     * getRefundApply sends the text "null" as the order number, because toString on a null String?
     * gives "null".
     */
    private var orderBean: RespOrderBean.ListBean? = null


    override fun getContentView(): Int {
        return R.layout.activity_refund_apply
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()

    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        setTitle("申请退款")
        isVisibleBack(true, R.drawable.icon_back_grey)

    }

    override fun initListener() {

        findViewById<RelativeLayout>(R.id.layout_reson).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_comint).setOnClickListener(this)
    }

    override fun initData() {
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        if (intent.hasExtra("orderBean")) {
            orderBean = intent.getSerializableExtra("orderBean") as RespOrderBean.ListBean?
            val mUnit = "￥"
            findViewById<TextView>(R.id.tv_orderId).text = if ((orderBean?.spocOrderNumber != null)) ("订单号：" + orderBean?.spocOrderNumber) else ("订单号：")
            findViewById<TextView>(R.id.tv_orderTitle).text = if ((orderBean?.orderName != null)) orderBean?.orderName else ""
            findViewById<TextView>(R.id.tv_orderTime).text = if ((orderBean?.createTime != null)) ("购买时间：" + orderBean?.createTime) else ("购买时间：")
            findViewById<TextView>(R.id.tv_price).text = if ((orderBean?.payAmt != null)) (mUnit + DecimalFormat("0.00").format(orderBean?.payAmt!!)) else ("￥0.00")

            GlideImageLoader().displayImage(this, orderBean?.relationObj?.imgUrl, findViewById<View>(R.id.iv_orderImg) as RoundedImageView)
            findViewById<TextView>(R.id.course_recharge_money).text = if ((orderBean?.payAmt != null)) (mUnit + DecimalFormat("0.00").format(orderBean?.payAmt!!)) else ("￥0.00")


            // Type 0 marks the first call, so a non-"0" status triggers a server fetch of the
            // order info.
            setVisi(orderBean?.refundApplyStatus, 0)
        }
    }

    /**
     * refundApplyStatus 为 "0" 时可申请退款，为 "3" 时显示失败背景；type 为 0 时加载订单详情
     */
    private fun setVisi(refundApplyStatus: String?, type: Int) {
        // equals on a null String? receiver returns false here, so a missing status takes the else
        // branch like any applied status.
        when (refundApplyStatus.equals("0", false)) {
            true -> {
                findViewById<LinearLayout>(R.id.layout_refund_sussce1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_refund_sussce2).visibility = View.GONE
                findViewById<TextView>(R.id.btn_comint).setBackgroundColor(ContextCompat.getColor(this, R.color.color_8FC6FF))
            }
            else -> {
                // success() calls back with type 1, so this branch does not fetch again, which
                // would otherwise repeat the request in a loop; the shake plays instead.
                if (type == 0) {
                    getOrderInfo()
                } else {
                    val shaken = findViewById<View>(R.id.view)
                    val translationX = shaken.translationX

                    // Keyframes move the view from its current offset to -500 px, back, to +500 px
                    // and back again, spread over 2000 ms.
                    val animator = ObjectAnimator.ofFloat(shaken, "translationX", translationX, -500f, translationX, 500f, translationX)
                    animator.duration = 2000
                    animator.start()
                }


                // Only status "3" hides the in-progress layout and swaps in the failure
                // background; other non-"0" statuses keep the layout as it is.
                when (refundApplyStatus.equals("3", false)) {
                    true -> {
                        findViewById<LinearLayout>(R.id.layout_refund_ing).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_refund_bg).background = resources.getDrawable(R.drawable.icon_order_recharge_fail)
                    }
                }
                // Both result rows are shown and the amount and reason rows are hidden, so a
                // second application cannot be started from this state.
                findViewById<LinearLayout>(R.id.layout_refund_sussce1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layout_refund_sussce2).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.layout_refund_money).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.layout_reson).visibility = View.GONE

            }
        }

    }

    private fun getRefundApply(reson: String) {
        // The order number comes from the intent's order, while orderId comes from its own extra;
        // the two are not checked against each other.
        val map = mutableMapOf(
                "orderId" to orderId,
                "orderNumber" to orderBean?.spocOrderNumber.toString(),
                "refundReason" to reson
        )

        HttpUtils.getApiManager()
                .getRefundApply(map)
                .enqueue(object : Callback<RespStateBean> {
                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        val body = response?.body()
                        // Success needs both a parsed body and code 1. It then refetches the order
                        // info so the screen switches to the submitted state through success().
                        when (body != null && body.code == 1) {
                            true -> {
                                ToastUtil.showShort(this@RefundApplyActivity, "退款申请已提交")
                                getOrderInfo()
                            }
                            false -> {
                                // A rejected submission shows the same text as a failed fetch; a
                                // network failure uses its own text below.
                                ToastUtil.showShort(this@RefundApplyActivity, "获取失败")
                            }
                        }
                    }

                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                        ToastUtil.showShort(this@RefundApplyActivity, "提交失败")
                    }

                })
    }

    private fun getOrderInfo() {
        val map = mutableMapOf(
                "orderId" to orderId
        )

        HttpUtils.getApiManager()
                .getOrderInfo(map)
                .enqueue(object : Callback<RespOrderBean.OrderInfo> {
                    override fun onResponse(call: Call<RespOrderBean.OrderInfo>?, response: Response<RespOrderBean.OrderInfo>?) {
                        val body = response?.body()
                        // Only a body with code 1 reaches success(); a missing body or any other
                        // code just shows a toast, and the views stay as they are.
                        when (body != null && body.code == 1) {
                            true -> {
                                success(body!!)
                            }
                            false -> {
                                ToastUtil.showShort(this@RefundApplyActivity, "获取失败")
                            }
                        }
                    }

                    override fun onFailure(call: Call<RespOrderBean.OrderInfo>?, t: Throwable?) {
                        ToastUtil.showShort(this@RefundApplyActivity, "获取失败")
                    }

                })
    }

    private fun success(data: RespOrderBean.OrderInfo) {


        // The server's status is turned into a string and compared against "0" and "3" in setVisi,
        // with type 1 so no new fetch starts.
        setVisi(data.refundApply!!.status.toString(), 1)

        // The refund amount comes from the intent's order, not from the server response.
        findViewById<TextView>(R.id.text_refund_money).text = if (orderBean?.payAmt != null) ("￥" + DecimalFormat("0.00").format(orderBean?.payAmt!!)) else ("￥0.00")
        findViewById<TextView>(R.id.text_refund_resons).text = "申请原因：" + data.refundApply!!.refundReason
        // applyTime is passed to DateUtils.stampToDate to build the shown time.
        findViewById<TextView>(R.id.text_refund_time).text = "申请时间：" + DateUtils.stampToDate(data.refundApply!!.applyTime)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_reson -> {
                showPhotoPop()
            }
            R.id.btn_comint -> {
                // A reason is required before the confirm popup opens.
                if (TextUtils.isEmpty(reson)) {
                    ToastUtil.showShort(this, "请先选择退款原因")
                } else {
                    showSureOrCancelPop()
                }

            }

            else -> {
            }
        }
    }

    private fun showSureOrCancelPop() {
        // A new confirm popup is created on each tap; confirm sends the request with the current
        // reson and then dismisses the popup, while cancel only dismisses it.
        popWindowSure = ChooseLoginOutWindow(this,
                R.string.refund,
                View.OnClickListener {
                    when (it.id) {
                        R.id.btn_cancel -> {//取消
                            popWindowSure?.dismiss()
                        }
                        R.id.btn_sure -> {//确定
                            getRefundApply(reson)
                            popWindowSure?.dismiss()
                        }
                    }

                })
        popWindowSure?.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent), Gravity.CENTER, 0, 0) //设置layout在PopupWindow中显示的位置
    }


    /**
     * 显示PopupWindow
     */
    private fun showPhotoPop() {

        // A new reason popup is built on each tap. The listener is attached after showing, and the
        // chosen text comes back through onDialogClick.
        popWindow = ChooseRefundResonWindow(this)

        //设置layout在PopupWindow中显示的位置
        popWindow?.showAtLocation(findViewById<RelativeLayout>(R.id.ll_parent), Gravity.BOTTOM, 0, 0)
        popWindow?.setOnDialogListener(this)

    }

    @SuppressLint("ResourceAsColor")
    override fun onDialogClick(choose: String?) {
        // Stores the choice for the later confirm step; the button recolour marks that a reason
        // has been picked.
        reson = choose!!
        findViewById<TextView>(R.id.btn_comint).setBackgroundColor(ContextCompat.getColor(this, R.color.color_2F96FF))
        findViewById<TextView>(R.id.text_refund_reson).setText(reson)

    }
}
