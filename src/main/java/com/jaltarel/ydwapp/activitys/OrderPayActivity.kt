/*
 * Lets the user choose how to pay for one order and then runs the matching payment SDK. The
 * options are WeChat, Alipay, Alipay instalments, JD, and the row that sets payType 5. Order data
 * arrives as Intent extras in initData. onClick records payType and hbfqNum, and the tv_pay branch
 * asks the server through HttpUtils for a payment payload for the chosen provider. Alipay reports
 * back through payRunnable and mHandler, WeChat through a WeChatPayEvent on EventBus, and JD
 * through onActivityResult; each reported success goes to getOrderPayStatus for server
 * confirmation. The EventBus registration made in initView is undone in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.quanotor.author.JDPayAuthor
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.JdPayBean
import com.jaltarel.ydwapp.bean.PayResult
import com.jaltarel.ydwapp.bean.RespAlipayBean
import com.jaltarel.ydwapp.bean.RespContractBean
import com.jaltarel.ydwapp.bean.RespJdPayBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespWeChatBean
import com.jaltarel.ydwapp.event.PayCloseEvent
import com.jaltarel.ydwapp.event.PaySuccessEvent
import com.jaltarel.ydwapp.event.WeChatPayEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.CLog
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.math.BigDecimal
import java.net.ConnectException
import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_order_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Response

/**
 * @Description 订单支付
 */
class OrderPayActivity : BaseActivity() {
    /**
     * Display height in pixels, read once in initView. popShow and popDisimss use it to compute
     * how far below the screen ll_pop is parked.
     */
    private var heightPixels: Int = 0
    /**
     * WeChat API handle created and registered in initView. Calls go through ?. so a null handle
     * never throws here.
     */
    private var msgApi: IWXAPI? =null        //微信支付
    private var orderId: Int = 0            //订单ID
    /**
     * onClick also sets 5 for rl_antCreditPay and 6 for rl_instalments. The value starts at 0, so
     * pressing tv_pay without picking a row takes the WeChat branch.
     */
    private var payType: Int = 0           //支付方式 2支付宝支付 0微信支付 7京东支付
    private var price: Double = 0.0              //价格
    private var classId: String="" //课程ID
    private var spocOrderNumber: String = ""      //订单numner
    /**
     * Alipay order payload returned by tradeAliPayWapPage's request and read by payRunnable on the
     * worker thread.
     */
    private var orderString: String=""
    private var titleString: String=""
    private var signing = ""             //班型是否签约
    /**
     * Instalment count picked in the popup: 3, 6 or 12. It is sent with every Alipay-family
     * request, including plain Alipay with payType 2.
     */
    private var hbfqNum: Int = 3       //分期数
    /**
     * Message.what tag that links payRunnable's message to the branch in mHandler.
     */
    private val SDK_PAY_FLAG = 1
    private var contractPath: String = ""        //协议地址
    private var contractName: String = "协议"      //协议名
    /**
     * "2" shows the agreement row and requires cb_order to be checked before paying. In
     * getOrderPayStatus, "1" opens PaySuccessActivity and any other value opens
     * PaySuccessAgreementActivity.
     */
    private var existContract: String = "1"       //1 没有   2 有
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // The unchecked cast relies on SDK_PAY_FLAG messages coming only from
                    // payRunnable, whose obj is the map returned by payV2.
                    val payResult = PayResult(msg.obj as Map<String, String>)

                    val result = payResult.result

                    val resultStatus = payResult.resultStatus

                    // Per the inline comments, 9000 is success and 6001 is a user cancel. Success
                    // still goes through getOrderPayStatus so the server confirms the order; any
                    // other status opens PayErrorActivity without posting PayCloseEvent.
                    if (TextUtils.equals(resultStatus, "9000")) {      // 支付成功
                        getOrderPayStatus()
                    } else if(TextUtils.equals(resultStatus, "6001")){ //取消了支付
                        toast("您取消了支付")
                    } else{
                        startActivity(Intent(this@OrderPayActivity, PayErrorActivity::class.java).putExtra("title", titleString))
                    }
                }
            }
        }
    }
    /**
     * payV2 blocks until the Alipay flow ends, so this runs on the Thread started in
     * tradeAliPayWapPage, and only after orderString has been filled.
     */
    val payRunnable: Runnable = object :Runnable{
        override fun run() {
            //构造PayTask支付对象
            val alipay =  PayTask(this@OrderPayActivity)
            //调用支付接口获取支付结果
            val result = alipay.payV2(orderString, true)

            // The result is passed to mHandler because this worker thread must not touch views.
            var msg:Message = Message()
             msg.what = SDK_PAY_FLAG
            msg.obj = result

            mHandler.sendMessage(msg)
        }
    }
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Initial status bar style. popShow switches to dark text off and color_7F2700 while the
        // popup is open, and popDisimss switches back as it closes.
        mImmersionBar?.statusBarDarkFont(true)                //true 表示黑色字体
                ?.statusBarColor(R.color.color_ff4e00)            //color 表示状态栏色值
                ?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitle("付款方式")
        isVisibleBack(true)
        msgApi = WXAPIFactory.createWXAPI(this, null)
        // Registers the app with WeChat so the later isWXAppInstalled and sendReq calls can be
        // made through msgApi.
        msgApi?.registerApp("YOUR_WECHAT_APP_ID")
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        heightPixels = dm.heightPixels
    }

    override fun initListener() {
        rl_wxpay.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        rl_alipay.setOnClickListener(this)
        rl_antCreditPay.setOnClickListener(this)
        // ll_pop has a listener but no branch in onClick. Being clickable, it takes taps on the
        // panel instead of letting them reach the views beneath.
        ll_pop.setOnClickListener(this)
        ll_pop_close.setOnClickListener(this)
        rl_pop_one.setOnClickListener(this)
        rl_pop_two.setOnClickListener(this)
        rl_pop_three.setOnClickListener(this)
        rl_jd.setOnClickListener(this)
        tv_Agreement.setOnClickListener(this)
    }

    /**
     * All setup depends on the "price" extra. Without it, the fields keep their defaults and the
     * price and instalment labels are left as the layout defines them.
     */
    override fun initData() {
        if (intent.hasExtra("price")) {
            orderId = intent.getIntExtra("orderId", 0)
            classId = intent.getStringExtra("classId")
            price = intent.getDoubleExtra("price", 0.01)
            spocOrderNumber = intent.getStringExtra("spocOrderNumber")
            existContract = intent.getStringExtra("existContract")
            titleString = intent.getStringExtra("title")
            // The price is formatted with two decimals, e.g. 99.5 becomes ￥99.50.
            tv_price.text = "￥" + DecimalFormat("0.00").format(intent.getDoubleExtra("price", 0.01))
            // The contract name and path load asynchronously. Until they arrive, tv_Agreement
            // opens PdfActivity with the default contractPath and contractName.
            if (existContract == "2") {
                getContractTemplateByPrimaryKey()
                rl_Agreement.visibility=View.VISIBLE
            }else{
                rl_Agreement.visibility=View.GONE
            }

            // Per-period fee is the rate applied to the price in cents, rounded to whole cents,
            // then split per period and truncated to 2 decimals. For price 100: 10000×0.023=230 →
            // 230/300=0.76; 450/600=0.75; 750/1200=0.62. Building the BigDecimal from the double's
            // toString avoids binary float noise.
            val fees_3 = BigDecimal(intent.getDoubleExtra("price", 0.01).toString()).multiply(BigDecimal("100"))
                    .multiply(BigDecimal("0.023")).setScale(0, BigDecimal.ROUND_HALF_EVEN).divide(BigDecimal("300"), 2, BigDecimal.ROUND_DOWN)
            var fees_6 = BigDecimal(intent.getDoubleExtra("price", 0.01).toString()).multiply(BigDecimal("100"))
                    .multiply(BigDecimal("0.045")).setScale(0, BigDecimal.ROUND_HALF_EVEN).divide(BigDecimal("600"), 2, BigDecimal.ROUND_DOWN)
            var fees_12 = BigDecimal(intent.getDoubleExtra("price", 0.01).toString()).multiply(BigDecimal("100"))
                    .multiply(BigDecimal("0.075")).setScale(0, BigDecimal.ROUND_HALF_EVEN).divide(BigDecimal("1200"), 2, BigDecimal.ROUND_DOWN)
            // Each displayed instalment is the principal share truncated to cents plus the
            // per-period fee. For price 100: 33.33+0.76=34.09 (3 periods), 16.66+0.75=17.41 (6),
            // 8.33+0.62=8.95 (12).
            var instalmentsPriceFrom_3 = BigDecimal(intent.getDoubleExtra("price", 0.01).toString()).divide(BigDecimal("3"), 2, BigDecimal.ROUND_DOWN).add(fees_3)
            var instalmentsPriceFrom_6 = BigDecimal(intent.getDoubleExtra("price", 0.01).toString()).divide(BigDecimal("6"), 2, BigDecimal.ROUND_DOWN).add(fees_6)
            var instalmentsPriceFrom_12 = BigDecimal(intent.getDoubleExtra("price", 0.01).toString()).divide(BigDecimal("12"), 2, BigDecimal.ROUND_DOWN).add(fees_12)
            tv_one_title.text = "${instalmentsPriceFrom_3}元×3期"
            tv_two_title.text = "${instalmentsPriceFrom_6}元×6期"
            tv_three_title.text = "${instalmentsPriceFrom_12}元×12期"
            tv_one_price.text = "手续费${fees_3}元/期，费率2.3%"
            tv_two_price.text = "手续费${fees_6}元/期，费率4.5%"
            tv_three_price.text = "手续费${fees_12}元/期，费率7.5%"
            //价格小于5不予分期
            if (price < 5) {
                rl_instalments.setOnClickListener(null)
                iv_instalments.visibility = View.GONE
                tv_antcreditpay_hint.visibility = View.VISIBLE
                view_instalments_line.visibility = View.VISIBLE
                iv_instalmentsLogo.setImageResource(R.drawable.icon_antcreditpay_logo_gray)
                tv_antcreditpay.setTextColor(ContextCompat.getColor(this, R.color.color_ff999999))
            } else {
                rl_instalments.setOnClickListener(this)
                iv_instalments.visibility = View.VISIBLE
                tv_antcreditpay_hint.visibility = View.GONE
                view_instalments_line.visibility = View.GONE
                iv_instalmentsLogo.setImageResource(R.drawable.icon_antcreditpay_logo)
                tv_antcreditpay.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A))
            }
            if (signing=="1"){
                //签约
            }else{
                //未签约
            }
        }
    }
    /**
     * 显示协议
     */
    fun getContractTemplateByPrimaryKey() {
        // The request is keyed by classId. The row text and the contract fields change only for
        // code 1 with a non-null contractTemplate and cname; otherwise the defaults stay and
        // nothing is shown.
        val call = HttpUtils.getApiManager().getContractTemplateByPrimaryKey(classId)
        call.enqueue(object : retrofit2.Callback<RespContractBean> {
            override fun onResponse(call: Call<RespContractBean>?, response: Response<RespContractBean>?) {
                // Retrofit callbacks can arrive after the screen started closing. The isFinishing
                // checks here and in the other callbacks stop views and toasts from being touched
                // then.
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                if (body != null) {
                    if (body.code == 1) {
                        if (body.contractTemplate != null) {
                            if (body.contractTemplate.cname != null) {
                                tv_Agreement.text = "《" + body.contractTemplate.cname + "》"
                                contractName = body.contractTemplate.cname
                                contractPath = body.contractTemplate.path
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespContractBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                tv_pay.isEnabled = true
                if (t is ConnectException) {
                    ToastUtil.showShort(this@OrderPayActivity, "网络已断开连接")
                }
            }
        })
    }


    /**
     * Payment rows set payType and select exactly one of the five check icons. Popup rows set
     * hbfqNum, and tv_pay dispatches to the provider chosen by payType.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_wxpay -> {//微信
                payType = 0
                iv_wxpay.setImageResource(R.drawable.icon_check_select)
                iv_alipay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_antCreditPay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_instalments.setImageResource(R.drawable.icon_pay_uncheck)
                iv_jd.setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_alipay -> {//支付宝
                payType = 2
                iv_wxpay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_alipay.setImageResource(R.drawable.icon_check_select)
                iv_antCreditPay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_instalments.setImageResource(R.drawable.icon_pay_uncheck)
                iv_jd.setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_antCreditPay -> {//借呗
                payType = 5
                iv_wxpay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_alipay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_antCreditPay.setImageResource(R.drawable.icon_check_select)
                iv_instalments.setImageResource(R.drawable.icon_pay_uncheck)
                iv_jd.setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_instalments -> {//花呗分期

                payType = 6
                iv_alipay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_wxpay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_antCreditPay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_instalments.setImageResource(R.drawable.icon_check_select)
                iv_jd.setImageResource(R.drawable.icon_pay_uncheck)
                // Choosing instalments also slides up the period popup. If it is closed without a
                // pick, hbfqNum keeps its last value, 3 at first.
                popShow()
            }
            R.id.rl_jd -> {//京东支付
                payType = 7
                iv_wxpay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_alipay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_antCreditPay.setImageResource(R.drawable.icon_pay_uncheck)
                iv_instalments.setImageResource(R.drawable.icon_pay_uncheck)
                iv_jd.setImageResource(R.drawable.icon_check_select)
            }
            R.id.tv_Agreement -> {//协议
                startActivity(Intent(this@OrderPayActivity, PdfActivity::class.java)
                        .putExtra("url_path", contractPath)
                        .putExtra("title", contractName))
            }

            R.id.tv_pay -> {//确定支付
                // Presses on tv_pay within 2000 ms of the previous one are ignored, so one tap
                // cannot start two payment requests.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_pay,2000)) { return }
                // The agreement checkbox is enforced only when a contract exists.
                if(existContract=="2"){
                    if (!cb_order.isChecked) {
                        ToastUtil.showShort(this@OrderPayActivity,"请先同意协议，以确保您能正常享受班型服务")
                        return
                    }
                }
                // Alipay-family types need storage and phone-state permissions first. The grant
                // arrives through onRequestPermissionsResult, which forwards to MPermissionUtils;
                // denial shows a tips dialog and no request is sent.
                if (payType == 2||payType == 5||payType == 6) {
                    MPermissionUtils.requestPermissionsResult(this@OrderPayActivity, 1/*requestCode*/,
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE),
                            object : MPermissionUtils.OnPermissionListener {
                                override fun onPermissionGranted() {
                                    tradeAliPayWapPage()
                                }

                                override fun onPermissionDenied() {
                                    MPermissionUtils.showTipsDialog(this@OrderPayActivity, "获取手机信息、读写手机存储")
                                }
                            })
                }else if(payType ==0){
                    // Comparing with true treats a null msgApi the same as WeChat not being
                    // installed.
                    if (msgApi?.isWXAppInstalled==true){
                        getAppWxPay()
                    }else{
                        toast("请先安装微信")
                    }
                }
                // Value 7 matches neither earlier branch, so each press calls exactly one
                // provider.
                if (payType == 7) {
                    getAppJdPay()
                }
            }
            // Popup rows change only hbfqNum and their check icons; ll_pop stays open until
            // ll_pop_close is tapped.
            R.id.rl_pop_one -> {

                hbfqNum = 3
                iv_one_check.setImageResource(R.drawable.icon_check_select)
                iv_two_check.setImageResource(R.drawable.icon_pay_uncheck)
                iv_three_check.setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_pop_two -> {

                hbfqNum = 6
                iv_one_check.setImageResource(R.drawable.icon_pay_uncheck)
                iv_two_check.setImageResource(R.drawable.icon_check_select)
                iv_three_check.setImageResource(R.drawable.icon_pay_uncheck)
            }
            R.id.rl_pop_three -> {

                hbfqNum = 12
                iv_one_check.setImageResource(R.drawable.icon_pay_uncheck)
                iv_two_check.setImageResource(R.drawable.icon_pay_uncheck)
                iv_three_check.setImageResource(R.drawable.icon_check_select)
            }
            R.id.ll_pop_close -> {
                popDisimss()
            }
        }
    }

    /**
     * PopWindow弹窗
     */
    fun popShow() {
        // Starts ll_pop at 2×(heightPixels − ToolUtils.dip2px(this, 89f)) below its place and
        // slides it to 0 over 300 ms. It becomes visible when the animation starts, and the status
        // bar changes when it ends.
        val animator = ObjectAnimator.ofFloat(ll_pop, "translationY", 2f * (heightPixels - ToolUtils.dip2px(this, 89f)), 0f)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                runOnUiThread {
                    mImmersionBar?.statusBarDarkFont(false)            //true 表示黑色字体
                            ?.statusBarColor(R.color.color_7F2700)        //color 表示状态栏色值
                            ?.init()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                runOnUiThread {
                    ll_pop.visibility = View.VISIBLE
                }
            }
        })
        animator.setDuration(300).start()
    }
    /**
     * PopWindow弹窗
     */
    fun popDisimss() {
        // The reverse of popShow. The status bar is restored as the slide starts, and ll_pop is
        // set GONE only after it ends, so it stays visible while moving.
        val animator = ObjectAnimator.ofFloat(ll_pop, "translationY", 0f, 2f * (heightPixels - ToolUtils.dip2px(this, 89f)))
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                runOnUiThread {
                    ll_pop.visibility = View.GONE
                }
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                runOnUiThread {
                    mImmersionBar?.statusBarDarkFont(false)            //true 表示黑色字体
                            ?.statusBarColor(R.color.color_FF4E00)        //color 表示状态栏色值
                            ?.init()
                }
            }
        })
        animator.setDuration(300).start()
    }

    /**
     * 支付宝支付
     */
    fun tradeAliPayWapPage() {
        // Clears any earlier payload before a new request fills it.
        orderString = ""
        // Values are sent as strings, e.g. orderId 12, payType 6, hbfqNum 6 gives
        // {"orderId":"12","payType":"6","hbfqNum":"6"}.
        val hashMap = mutableMapOf("orderId" to "$orderId", "payType" to "$payType", "hbfqNum" to "$hbfqNum")
        val call = HttpUtils.getApiManager().tradeAliPayWapPage(hashMap)
        call.enqueue(object : retrofit2.Callback<RespAlipayBean> {
            override fun onResponse(call: Call<RespAlipayBean>?, response: Response<RespAlipayBean>?) {
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                if (body != null) {
                    if (body.code == 1) {
                        orderString = body.orderString
                        // Only a code 1 response starts the blocking SDK call; orderString is set
                        // first so payRunnable reads the new payload.
                        Thread(payRunnable).start()
                    } else {
                        // Server messages are shown when present, otherwise a generic failure
                        // toast. A null body gives no feedback at all.
                        if (body.msg != null) {
                            ToastUtil.showShort(this@OrderPayActivity, body.msg)
                        } else {
                            ToastUtil.showShort(this@OrderPayActivity, "支付失败")
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespAlipayBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // Only connection loss is reported; other transport failures close silently, and
                // the same holds in the other request callbacks.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@OrderPayActivity, "网络已断开连接")
                }
            }
        })
    }

    /**
     * 支付京东
     */
    fun getAppJdPay() {
        // The JD order is identified by orderId alone; payType and hbfqNum are not sent.
        val hashMap = mutableMapOf("orderId" to "$orderId")
        val call = HttpUtils.getApiManager().getAppJdPay(hashMap)
        call.enqueue(object : retrofit2.Callback<RespJdPayBean> {
            override fun onResponse(call: Call<RespJdPayBean>?, response: Response<RespJdPayBean>?) {
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                CLog.i("京东支付",body.toString())
                if (body != null) {
                    // The SDK is started only when code is 1 and result is present. JDPayAuthor
                    // later reports its outcome through onActivityResult.
                    if (body.code == 1 && body.result != null) {
                        val jdPay = JDPayAuthor()
                        // This local orderId comes from the server result and shadows the field
                        // for the author call.
                        var orderId = body.result.orderId
                        var orderMerchant = body.result.merchant
                        var orderSgin = body.result.sgin
                        // Payment proceeds only when the server's merchant equals the configured
                        // merchant id. Any other merchant gets the "not supported" toast and no
                        // SDK call.
                        if (orderMerchant=="YOUR_JD_MERCHANT_ID"){
                            jdPay.author(this@OrderPayActivity,orderId,orderMerchant,"YOUR_JD_AES_KEY",orderSgin,"")
                        }else{
                            ToastUtil.showShort(this@OrderPayActivity, "暂不支持该方式支付")
                        }
                    } else {
                        if (body.msg != null) {
                            ToastUtil.showShort(this@OrderPayActivity, body.msg)
                        } else {
                            ToastUtil.showShort(this@OrderPayActivity, "支付失败")
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespJdPayBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@OrderPayActivity, "网络已断开连接")
                }
            }
        })
    }



    /**
     * 微信支付
     */
    fun getAppWxPay() {
        // Only orderId is sent. The server returns the signed fields that WeChat's PayReq needs.
        val hashMap = mutableMapOf("orderId" to "$orderId")
        val call = HttpUtils.getApiManager().getAppWxPay(hashMap)
        call.enqueue(object : retrofit2.Callback<RespWeChatBean> {
            override fun onResponse(call: Call<RespWeChatBean>?, response: Response<RespWeChatBean>?) {
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                if (body != null) {
                    if (body.code == 1) {
                        // Each PayReq field is copied from wxReturn, with packageX going to
                        // packageValue.
                        val request: PayReq = PayReq()
                        request.appId = body.wxReturn.appid
                        request.partnerId = body.wxReturn.partnerid
                        request.prepayId = body.wxReturn.prepayid
                        request.packageValue = body.wxReturn.packageX
                        request.nonceStr = body.wxReturn.noncestr
                        request.timeStamp = body.wxReturn.timestamp
                        request.sign = body.wxReturn.sign
                        // A false return means WeChat did not accept the request, so the screen
                        // closes and the error page opens. On success, the result arrives later as
                        // a WeChatPayEvent.
                        if (msgApi?.sendReq(request)==false) {
                            EventBus.getDefault().post(PayCloseEvent())
                            startActivity(Intent(this@OrderPayActivity, PayErrorActivity::class.java).putExtra("title", titleString))
                        }
                    }else {
                        if (body.msg != null) {
                            ToastUtil.showShort(this@OrderPayActivity, body.msg)
                        } else {
                            ToastUtil.showShort(this@OrderPayActivity, "支付失败")
                        }
                    }
                }
            }

            override fun onFailure(call: Call<RespWeChatBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@OrderPayActivity, "网络已断开连接")
                }
            }
        })
    }
    /**
     * 查询订单支付状态
     */
    fun getOrderPayStatus() {
        // Shared confirmation step for all three providers. Code 1 posts PayCloseEvent, then
        // PaySuccessEvent, then opens a success screen. Any other response, including a null body,
        // closes this screen and opens PayErrorActivity. A transport failure only shows a toast
        // and leaves the screen open.
        val hashMap = mutableMapOf("orderId" to "$orderId")
        val call = HttpUtils.getApiManager().getOrderPayStatus(hashMap)
        call.enqueue(object : retrofit2.Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                val body = response?.body()
                if (body != null && body.code == 1) {
                    EventBus.getDefault().post(PayCloseEvent())
                    EventBus.getDefault().post(PaySuccessEvent())
                    // The success screen depends on the contract flag. The agreement variant gets
                    // price instead of title, and orderId is passed as a String in both cases.
                    if (existContract=="1"){
                        startActivity(Intent(this@OrderPayActivity, PaySuccessActivity::class.java)
                                .putExtra("orderId", orderId.toString())
                                .putExtra("classId", classId)
                                .putExtra("title", titleString))
                    }else{
                        startActivity(Intent(this@OrderPayActivity, PaySuccessAgreementActivity::class.java)
                                .putExtra("orderId", orderId.toString())
                                .putExtra("classId", classId)
                                .putExtra("price", price.toString()))
                    }
                }else {
                    EventBus.getDefault().post(PayCloseEvent())
                    startActivity(Intent(this@OrderPayActivity, PayErrorActivity::class.java).putExtra("title", titleString))
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException) {
                    ToastUtil.showShort(this@OrderPayActivity, "网络已断开连接")
                } else {
                    ToastUtil.showShort(this@OrderPayActivity, "支付结果查询失败，请稍后在订单中查看")
                }
            }
        })
    }


    //京东支付结果回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only resultCode 1024 is handled. Its "jdpay_Result" JSON is parsed with Gson into
        // JdPayBean: payStatus JDP_PAY_SUCCESS goes to getOrderPayStatus, and JDP_PAY_CANCEL shows
        // a toast. Other statuses, or a missing bean or status, close the screen with the error
        // page. Null data shows a toast for any request.
        if (data != null) {
            if (1024 == resultCode){
                var jdResult = data!!.getStringExtra("jdpay_Result")
                var bean = Gson().fromJson(jdResult,JdPayBean::class.java)
                if (bean!=null&&bean.payStatus!=null){
                    if (bean.payStatus=="JDP_PAY_SUCCESS"){

                        getOrderPayStatus()
                    }else if(bean.payStatus=="JDP_PAY_CANCEL"){
                        toast("您取消了支付")
                    }else{
                        EventBus.getDefault().post(PayCloseEvent())
                        startActivity(Intent(this@OrderPayActivity, PayErrorActivity::class.java).putExtra("title", titleString))
                    }
                }else{
                    EventBus.getDefault().post(PayCloseEvent())
                    startActivity(Intent(this@OrderPayActivity, PayErrorActivity::class.java).putExtra("title", titleString))
                }
            }

        } else ToastUtil.showShort(this, "支付异常")
    }

    /**
     * Forwarding to MPermissionUtils is what fires the listener given in the tv_pay branch.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        // Unregistering before super stops any later PayCloseEvent or WeChatPayEvent from reaching
        // a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
    /**
     * Finishes on any PayCloseEvent, including those this screen posts itself. Posted from the
     * main thread in MAIN mode, it runs at once, so finish() comes before the following
     * startActivity, which still launches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayCloseEvent(event: PayCloseEvent) {
        finish()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatPayEvent(event: WeChatPayEvent) {
        // Code 0 means WeChat reported success and goes to server confirmation, and -2 is a user
        // cancel. Any other code closes the screen and opens PayErrorActivity.
        if (event?.code == 0) {
            getOrderPayStatus()
        } else if (event?.code == -2) {
            toast("您取消了支付")
        } else {
            EventBus.getDefault().post(PayCloseEvent())
            startActivity(Intent(this@OrderPayActivity, PayErrorActivity::class.java).putExtra("title", titleString))
        }
    }
}
