/*
 * Shows a full-screen popup where the buyer enters one phone number per purchased seat, then saves
 * a course order from them. The constructor inflates the layout, keeps the order ids, and wires
 * the submit button. On click, the button reads the adapter's phone entries, joins them into one
 * string and calls saveOrder. saveOrder posts the order and, on success, opens OrderPayActivity,
 * posts ConfirmationEvent and finishes the host activity.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.orhanobut.logger.Logger
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.OrderPayActivity
import com.jaltarel.ydwapp.adapter.CoursePhoneEditAdapter
import com.jaltarel.ydwapp.bean.CourseBuyBean
import com.jaltarel.ydwapp.bean.RespSaveOrderBean
import com.jaltarel.ydwapp.event.ConfirmationEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
购买课程时填写手机号并提交订单的弹窗
 */
class ChooseBuyPhoneWindow : PopupWindow {
    /**
     * Refilled on each submit click, so repeated clicks do not pile up entries.
     */
    private var bean: ArrayList<CourseBuyBean> = ArrayList()

    private  var courseId:String= String()
    private var title: String = String()
    private var coursePrice: String = String()
    /**
     * The "0" defaults stand for no address, coupon or voucher until the constructor sets them.
     */
    private var addressId: String ="0"
    private var couponDetailsId: String ="0"
    private  var voucherDetailsId:String="0"

    /**
     * When empty, the order is sent without an activitySeckillId key.
     */
    private  var activitySeckillId:String = String()

    /**
     * num is both the number of phone rows given to the adapter and the accountPaynum sent with
     * the order. itemsOnClick only handles the close icon.
     */
    constructor(context: Activity, num: Int, courseId: String, addressId: String, couponDetailsId: String, voucherDetailsId: String, activitySeckillId: String, title: String, itemsOnClick: View.OnClickListener) : super(context) {
        val inflater = context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mMenuView = inflater.inflate(R.layout.pop_buy_course_list, null)
        recyclerView = mMenuView?.findViewById(R.id.rv_coursePhone_pop)
        im_pop_closes = mMenuView?.findViewById(R.id.im_pop_closes)
        button = mMenuView?.findViewById(R.id.tv_commin_phone)
        // Pan mode keeps the focused phone field visible above the soft keyboard.
        context.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        im_pop_closes?.setOnClickListener(itemsOnClick)
        this.num = num
        contentView = mMenuView
        this.context = context
        this.courseId=courseId
        this.addressId = addressId
        this.couponDetailsId = couponDetailsId
        this.voucherDetailsId =voucherDetailsId
        this.activitySeckillId = activitySeckillId
        this.title = title
        // 设置弹出窗体的宽
        width = WindowManager.LayoutParams.MATCH_PARENT
        // 设置弹出窗体的高
        height = WindowManager.LayoutParams.MATCH_PARENT
        // 设置弹出窗体可点击
        isFocusable = true
        // 设置弹出窗体动画效果
        animationStyle = R.style.AnimBottom
        // With a focusable window, a touch outside it dismisses the popup.
        isOutsideTouchable = true
        isClippingEnabled = false
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0xb0000000.toInt())
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw)
        // The adapter builds num rows, and its getData result holds the entered phone numbers.
        val editCountAdapter = CoursePhoneEditAdapter(num)


        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.adapter = editCountAdapter
        var spa = SparseArray<Any>();
        spa = editCountAdapter.getData() as SparseArray<Any>
        val finalSparseArray = spa
        // The array is read when the button is clicked, not when the popup is built, so text typed
        // before the click is what gets submitted.
        button?.setOnClickListener {
            bean.clear()
            // get(i) looks up by key, not by position. A row with no entry under key i gives a
            // null phone.
            for (i in 0 until finalSparseArray.size()) {
                var phone = CourseBuyBean();
                phone.phone =finalSparseArray.get(i) as String?
                bean.add(phone)
            }
            // ArrayList.toString gives "[a, b]", so stripping the brackets leaves "a, b". Any
            // bracket inside an element's own text is removed too.
            var buyPhoneString = bean.toString().replace("[", "").replace("]", "")
            saveOrder(num.toString(),
                    buyPhoneString
            )
        }
    }

    private var usable_count: Int = 0

    /**
     * This constructor leaves context null and sets no content view or order fields.
     */
    constructor(context: Context) : super(context) {}

    private var mMenuView: View? = null

    private var recyclerView: RecyclerView? = null

    private var im_pop_closes: ImageView? = null

    private var button: TextView? = null

    private var num: Int = 0

    /**
     * The saveOrder callbacks use this to check isFinishing, start the pay screen and finish the
     * host.
     */
    var context: Activity? = null

    private var contractPath: String = ""
    /**
     * Passed to OrderPayActivity as the existContract extra.
     */
    private var existContract: String = "1"
    private var contractName: String = "协议"
    private var materialType: String = "1"

    /**
     * Sends the order asynchronously, and the result is handled only in the callbacks below.
     */
    fun saveOrder(accountPaynum: String, aBulkPhone: String) {
        //保存订单
        Logger.e(accountPaynum)
         // sourceType "5" and orderType "1" are fixed for every order made in this popup.
         var map = mutableMapOf<String, String>("relationId" to courseId,
                "accountPaynum" to accountPaynum,
                "aBulkPhone" to aBulkPhone,
                "addressId" to addressId,
                "sourceType" to "5",
                "couponDetailsId" to couponDetailsId,
                "voucherDetailsId" to voucherDetailsId,
                "orderType" to "1")
        // A seckill order is the same map plus activitySeckillId.
        if (activitySeckillId.isNotEmpty()){
            map.clear()
            map= mutableMapOf<String, String>("relationId" to courseId,
                    "accountPaynum" to accountPaynum,
                    "aBulkPhone" to aBulkPhone,
                    "addressId" to addressId,
                    "sourceType" to "5",
                    "couponDetailsId" to couponDetailsId,
                    "voucherDetailsId" to voucherDetailsId,
                    "activitySeckillId" to activitySeckillId,
                    "orderType" to "1")
        }
        HttpUtils.getApiManager().saveOrder(map).enqueue(object : Callback<RespSaveOrderBean> {
            override fun onResponse(call: Call<RespSaveOrderBean>?, response: Response<RespSaveOrderBean>?) {
                // Stops handling once the host activity is closing, so it does not start
                // activities or show toasts on a finishing screen.
                if (context!!.isFinishing) return
                val body: RespSaveOrderBean? = response?.body()
                // Only code 1 with a body counts as success. An empty body or any other code shows
                // "保存失败".
                if (body != null && body.code == 1) {
                    context?.let {
                        // The server's order id, pay amount and order number go to the pay screen
                        // together with the course id and title.
                        it.startActivity(Intent(it, OrderPayActivity::class.java)
                                .putExtra("orderId", body.result.id)
                                .putExtra("price", body.result.payAmt)
                                .putExtra("spocOrderNumber", body.result.spocOrderNumber)
                                .putExtra("classId", courseId)
                                .putExtra("existContract", existContract)
                                .putExtra("title", title)
                        )
                    }
                    // The event is posted before the host finishes, so subscribers learn of the
                    // confirmed order first.
                    EventBus.getDefault().post(ConfirmationEvent())
                    context?.finish()
                } else {
                    ToastUtil.showShort(context, "保存失败")
                }
            }

            override fun onFailure(call: Call<RespSaveOrderBean>?, t: Throwable?) {
                if (context!!.isFinishing) return
                // Only a ConnectException shows a message. Other failures end with no feedback.
                when (t) {
                    is ConnectException -> {
                        ToastUtil.showShort(context, "网络已断开连接")
                    }
                }
            }
        })
    }

}
