/*
 * Runs the order-confirmation screen for one course: it reads the course's price, title, image and
 * options from the launching Intent, loads the default shipping address, the usable coupon count
 * and the contract template, and works out the price to pay. coursePrice is the base amount (the
 * unit price times the quantity for group buys), realPrice is that base after the discount code,
 * and allPrice is the figure after the voucher and the minPay floor. CalculationPrice and
 * CalculationPriceTuan rebuild realPrice and allPrice from this shared state whenever a code
 * arrives through EventBus, a voucher comes back from DiscountCouponActivity, the quantity changes
 * or the sale timer ends. Paying either posts the order through saveOrder and opens
 * OrderPayActivity, or for group buys opens ChooseBuyPhoneWindow. The EventBus registration made
 * in initView is undone in onDestroy, which also cancels the sale timer.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import com.orhanobut.logger.Logger
import com.umeng.analytics.MobclickAgent
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespContractBean
import com.jaltarel.ydwapp.bean.RespCouponBean
import com.jaltarel.ydwapp.bean.RespCouponCodeBean
import com.jaltarel.ydwapp.bean.RespDefaultAddressBean
import com.jaltarel.ydwapp.bean.RespSaveOrderBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.event.CloseAddressEvent
import com.jaltarel.ydwapp.event.ConfirmationEvent
import com.jaltarel.ydwapp.event.CouponCodeEvent
import com.jaltarel.ydwapp.event.PayCloseEvent
import com.jaltarel.ydwapp.fragments.CouponCodeFragment
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.AmountView
import com.jaltarel.ydwapp.views.ChooseBuyPhoneWindow
import java.math.BigDecimal
import java.net.ConnectException
import java.text.DecimalFormat
import kotlinx.android.synthetic.main.activity_confirmation_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfirmationOrderActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created only when the "timerLimted" extra is positive. onDestroy cancels it so that onFinish
     * cannot rewrite the views of a destroyed screen.
     */
    var timer: CountDownTimer? = null
    private var courseId = ""//课程ID
    private var coursePrice = ""//课程价格
    /**
     * "0" means no address is known. tv_pay refuses to pay for mailed material while it is "0",
     * and rl_address opens the add-address screen instead of the picker.
     */
    private var addressId = "0"//默认置0  地址ID
    /**
     * Filled from codeBean by the price methods and reset to "0" by CalculationPrice when no code
     * is active. It is sent as-is to saveOrder and to ChooseBuyPhoneWindow.
     */
    private var couponDetailsId = "0"//默认置0  优惠券ID
    /**
     * Set to the chosen coupon's id only when that coupon carries a voucher object, otherwise "0".
     * It is also passed to DiscountCouponActivity so the current choice can be marked.
     */
    private var voucherDetailsId = "0"//默认置0  代金券ID
    private var materialType = "1"//1不是邮寄 2是邮寄
    /**
     * The base price after the discount code only. The voucher stage reads it but never writes it,
     * so each recalculation starts again from the post-code price.
     */
    private var realPrice = 0.0
    /**
     * The final figure after the voucher and the minPay floor. tv_hint shows coursePrice minus
     * this value as the saving.
     */
    private var allPrice = 0.0//支付价格

    private var existContract = "1"//是否有协议
    private var contractPath = ""
    private var contractName = "协议"

    /**
     * Read from the "type" extra. The value 1 hides both discount rows, so neither a code nor a
     * voucher can be picked.
     */
    private var type = 0  //type=1 不选择优惠券 不输优惠码
    private var activitySeckillId = ""
    /**
     * Lower bound for allPrice that both price methods apply last. It stays 0.0 unless the
     * "minPay" extra is present.
     */
    private var minPay = 0.0//最小支付价格 元

    private var timerLimted = 0//限时抢购活动时间
    private var couponType = 0//是否有代金券 0-无；1-有
    /**
     * While this is 0, CalculationPrice ignores codeBean and prices from coursePrice alone.
     */
    private var codeType = 0//填写优惠码 0-无；1-有

    /**
     * The discount code delivered by CouponCodeEvent. It is null when no code is active.
     */
    private var codeBean: RespCouponCodeBean.CouponBean? = null
    /**
     * The coupon returned by DiscountCouponActivity. Its voucher field being null means the user
     * chose not to use a voucher.
     */
    private var couponInfo: RespCouponBean.ListBean? = null

    private var buyType = ""//是否是团购
    /**
     * Starts at 2 for group buys and follows every AmountView change. showUpCourse passes it to
     * ChooseBuyPhoneWindow.
     */
    private var countNum = 0//选择购买的课程数量
    private var popWindow: ChooseBuyPhoneWindow? = null
    private var usable_count = 0//可用优惠券数量
    /**
     * The price that replaces coursePrice when the sale timer finishes. If it is empty, the
     * timer's finish does nothing.
     */
    private var nowPrice = ""//当前价格
    /**
     * Set to 1 when a voucher is selected. The quantity listener then calls CalculationPriceTuan
     * instead of only showing the multiplied total.
     */
    private var havaVoucher=0//选择了代金券
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        // The @Subscribe handlers below only receive events after this registration. onDestroy
        // must unregister it.
        EventBus.getDefault().register(this)
        setTitle("订单确认")
        isVisibleBack(true)
    }

    override fun initListener() {
        rl_discountCode.setOnClickListener(this)
        rl_discountCoupon.setOnClickListener(this)
        rl_address.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        tv_Agreement.setOnClickListener(this)
    }

    /**
     * Everything here depends on the "courseId" extra. Without it no views are filled and no
     * requests are sent.
     */
    override fun initData() {
        if (intent.hasExtra("courseId")) {
            buyType = intent.getStringExtra("buyType")
            courseId = intent.getStringExtra("courseId")
            GlideImageLoader()
                .displayImage(this, intent.getStringExtra("imgUrl"), iv_courseImg)
            tv_courseTitle.text = ToolUtils.fromHtml(intent.getStringExtra("title"))
            tv_buyNum.text = "购买人数：" + intent.getStringExtra("buyNum")
            if (intent.hasExtra("price")) {
                coursePrice = intent.getStringExtra("price")
                if (coursePrice.length > 0) {
                    realPrice = coursePrice.toDouble()
                    allPrice = coursePrice.toDouble()
                    tv_price.text = "￥" + coursePrice
                    tv_realPriceBottom.text = "￥" + coursePrice
                }
            }
            if (intent.hasExtra("materialType")) {
                materialType = intent.getStringExtra("materialType")
            }
            if (intent.hasExtra("minPay")) {
                minPay = intent.getDoubleExtra("minPay", 0.0)
            }
            if (intent.hasExtra("existContract")) {
                existContract = intent.getStringExtra("existContract")
            }
            if (intent.hasExtra("activitySeckillId")) {
                activitySeckillId = intent.getStringExtra("activitySeckillId")
            }
            if (intent.hasExtra("nowPrice")) {
                nowPrice = intent.getStringExtra("nowPrice")
            }
            // courseMoney keeps the unit price before coursePrice is overwritten, so every
            // quantity change multiplies the unit price and not the running total. For example,
            // "99.5" times 2 gives 199.0, and coursePrice becomes "199.0".
            if (buyType == "1") {//团购课程默认2份 可加减数量
                rl_discountNum.visibility = View.VISIBLE
                var courseMoney = coursePrice
                var doubleValue: Double =
                    BigDecimal(courseMoney).multiply(BigDecimal(2)).toDouble()
                tv_realPriceBottom.text = "￥" + doubleValue
                amount_view.setGoods_storage(9999)//申请多少随便购买
                countNum = 2
                realPrice=doubleValue
                coursePrice=doubleValue.toString()
                amount_view.setOnAmountChangeListener(object : AmountView.OnAmountChangeListener {
                    override fun onAmountChange(view: View?, amount: Int) {
                        // Without a voucher, only the multiplied total is written. The discount
                        // code and the minPay floor are not applied on this path.
                        if(havaVoucher==0) {
                            doubleValue = BigDecimal(courseMoney).multiply(
                                BigDecimal(
                                    amount
                                )
                            ).toDouble()
                            tv_realPriceBottom.text = "￥" + doubleValue
                            realPrice = doubleValue
                            coursePrice = doubleValue.toString()
                            Logger.e(
                                "allPrice:" + DecimalFormat("0.00").format(allPrice) + "\n" +
                                        "realPrice:" + realPrice + "\n " +
                                        "coursePrice:" + coursePrice
                            )
                        }else{
                            // With a voucher, the new total becomes the base and
                            // CalculationPriceTuan reapplies the code and the voucher to it. For
                            // example, unit 50 times 3 gives 150.0, and a voucher of type "1"
                            // worth 20 then gives 130.00.
                            doubleValue = BigDecimal(courseMoney).multiply(
                                BigDecimal(
                                    amount
                                )
                            ).toDouble()
                            realPrice = doubleValue
                            coursePrice = doubleValue.toString()
                            CalculationPriceTuan()
                        }
                        // Updated after the price so that showUpCourse reads the quantity just
                        // chosen.
                        countNum = amount
                    }
                })
            } else {
                rl_discountNum.visibility = View.GONE
            }
            // Only mailed material shows the address row and asks for the default address.
            if (materialType == "2") { //邮寄地址
                rl_address.visibility = View.VISIBLE
                getAddressData()
            } else {
                rl_address.visibility = View.GONE
            }
            getData()
            // The contract is fetched only for "2". Otherwise the agreement link opens PdfActivity
            // with an empty contractPath and the default name.
            if (existContract == "2") getContractTemplateByPrimaryKey()
            if (intent.hasExtra("type")) {
                type = intent.getIntExtra("type", 0)
                if (type == 1) {
                    rl_discountCode.visibility = View.GONE
                    rl_discountCoupon.visibility = View.GONE
                }
            }
            // The extra is the remaining sale time in milliseconds. The 1000 ms ticks do nothing.
            // On finish, nowPrice becomes the new base and CalculationPrice reapplies any code or
            // voucher to it. Clearing activitySeckillId makes saveOrder leave that key out.
            if(intent.hasExtra("timerLimted")&&intent.getLongExtra("timerLimted",0)>0) {
                timer=object :CountDownTimer(intent.getLongExtra("timerLimted", 0), 1000) {
                    override fun onFinish() {//计时完成
                        if (nowPrice.length > 0) {
                            coursePrice=nowPrice
                            realPrice = coursePrice.toDouble()
                            allPrice = coursePrice.toDouble()
                            tv_price.text = "￥" + coursePrice
                            tv_realPriceBottom.text = "￥" + coursePrice
                            CalculationPrice()//重新计算
                            activitySeckillId = ""
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {

                    }
                }
                timer?.start()
            }
        }
    }

    /**
     * Every branch runs only when ButtonUtils.isFastDoubleClick() returns false.
     */
    override fun onClick(p0: View?) {
        if (!ButtonUtils.isFastDoubleClick()) {
            when (p0?.id) {
                R.id.rl_discountCode -> {//填写优惠码
                    // The dialog's result comes back as a CouponCodeEvent, which onCouponCodeEvent
                    // handles.
                    var codeFragment = CouponCodeFragment().newInstance(courseId)
                    codeFragment.show(supportFragmentManager, "custom")
                }
                R.id.rl_discountCoupon -> {//优惠券
                    // Request code 103 pairs with result code 104 in onActivityResult.
                    startActivityForResult(
                        Intent(this, DiscountCouponActivity::class.java)
                            .putExtra("courseId", courseId)
                            .putExtra("couponDetailsId", voucherDetailsId),
                        103
                    )
                }
                R.id.rl_address -> {
                    // This screen is started without a request code, so onActivityResult never
                    // sees its result. onCloseAddressEvent is the other path that fills in the
                    // address.
                    if (addressId == "0") {//无默认地址则新增地址
                        startActivity(
                            Intent(this, IncreaseAddressActivity::class.java)
                        )
                    } else {
                        // Request code 101 pairs with result code 102 in onActivityResult.
                        startActivityForResult(
                            Intent(this, ShippingAddressActivity::class.java)
                                .putExtra("editAddress", true)
                                .putExtra("from", 1), 101
                        )
                    }
                }
                R.id.tv_pay -> {//立即支付
                    // The address check runs first, so neither the group-buy window nor saveOrder
                    // starts without an address for mailed material.
                    if (materialType == "2" && addressId == "0") {
                        ToastUtil.showShort(this@ConfirmationOrderActivity, "请先添加收货地址")
                    } else {
                        if (buyType == "1") {//团购课程
                            showUpCourse(countNum)
                        } else {//普通课程
                            // Disabled so that a second tap cannot post a second order while the
                            // request is in flight. The failure paths in saveOrder enable it
                            // again.
                            tv_pay.setEnabled(false)
                            saveOrder()
                            MobclickAgent.onEvent(
                                this,
                                "Pay"
                            )//友盟统计 点击立即付款
                        }
                    }
                }
                R.id.tv_Agreement -> {//协议
                    startActivity(Intent(this, PdfActivity::class.java)
                        .putExtra("url_path", contractPath)
                        .putExtra("title", contractName))
                }
            }
        }
    }

    /**
     * 团购课程数量
     */
    private fun showUpCourse(num: Int) {
        // Keeps a second window from opening on top of one that is already showing.
        if (popWindow != null && popWindow!!.isShowing()) {
            return
        }
        // Gives the window the quantity and every selected id. On this path this activity does not
        // call saveOrder. The !! throws if the "title" extra is missing.
        popWindow = ChooseBuyPhoneWindow(
            this, num,
            courseId, addressId, couponDetailsId, voucherDetailsId, activitySeckillId,
            intent.getStringExtra("title")!!, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    when (v?.id) {
                        R.id.im_pop_closes -> {
                            popWindow?.dismiss()
                        }
                    }
                }
            }
        )
        popWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)
    }

    fun getAddressData() {
        // The token comes from the app's cached user info. If there is no user, the map sends a
        // null token.
        var userInfo: RespUserInfo? = App.instance.userInfo
        var map = mutableMapOf<String, String?>("token" to userInfo?.token)

        HttpUtils.getApiManager().getDefaultAddrList(map)
            .enqueue(object : Callback<RespDefaultAddressBean> {
                override fun onResponse(
                    call: Call<RespDefaultAddressBean>?,
                    response: Response<RespDefaultAddressBean>?
                ) {
                    // Skips the view updates once the activity is finishing, because the callback
                    // can arrive after the screen closes.
                    if (isFinishing) return
                    var bean: RespDefaultAddressBean? = response?.body()
                    // Any code other than 1, or no body, shows the "no address" placeholder. A
                    // code of 1 with a null obj hides the placeholder but leaves the fields and
                    // addressId unchanged.
                    if (bean != null && bean.code == 1) {
                        tv_no_address.visibility = View.GONE
                        rl_address_msg.visibility = View.VISIBLE
                        if (bean.obj != null) {
                            if (bean.obj.provCity != null && bean.obj.provCity.length > 0) {
                                // Strips the "|" and "," separators from provCity before appending
                                // addressMsg, so "A|B,C" plus "D" shows "ABCD".
                                tv_address.text = "地址：" + bean.obj.provCity.replace("|", "")
                                    .replace(",", "") + bean.obj.addressMsg

                            } else if (bean.obj.addressMsg != null) {
                                tv_address.text = "地址：" + bean.obj.addressMsg

                            }
                            if (bean.obj.name != null) {
                                tv_userName.text = "收货人：" + bean.obj.name
                            }
                            if (bean.obj.phone != null) {
                                tv_phone.text = bean.obj.phone
                            }
                            // A null id resets this to "0", which blocks payment for mailed
                            // material.
                            if (bean.obj.id != null) {
                                addressId = bean.obj.id
                            } else {
                                addressId = "0"
                            }

                        }
                    } else {
                        tv_no_address.visibility = View.VISIBLE
                        rl_address_msg.visibility = View.INVISIBLE
                    }

                }

                // Only a ConnectException shows a toast. Other failures leave the screen as it
                // was.
                override fun onFailure(call: Call<RespDefaultAddressBean>?, t: Throwable?) {
                    if (isFinishing) return
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@ConfirmationOrderActivity, "网络已断开连接")
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data Intent, as when the user backs out of a picker, changes nothing.
        if (data != null) {
            if (requestCode == 101 && resultCode == 102) {//地址更改
                tv_userName.text = "收货人：" + data.getStringExtra("name")
                tv_phone.text = data.getStringExtra("phone")
                tv_address.text = "地址：" + data.getStringExtra("address")
                // If the picker returns no id, the previous addressId is kept.
                if (data.getStringExtra("id") != null) {
                    addressId = data.getStringExtra("id")
                }
                tv_no_address.visibility = View.GONE
                rl_address_msg.visibility = View.VISIBLE
            }
            if (requestCode == 103 && resultCode == 104) {//优惠券更改
                // The cast throws if the "coupon" extra is missing or is of another type.
                couponInfo = data.getSerializableExtra("coupon") as RespCouponBean.ListBean
                if (couponInfo!!.voucher != null) {
                    havaVoucher=1
                    couponType = 1
                    voucherDetailsId = couponInfo!!.id
                } else {
                    havaVoucher=0
                    couponType = 0
                    voucherDetailsId = "0"
                }
                // Runs CalculationPrice even for group buys. It works there because coursePrice
                // already holds the quantity total.
                CalculationPrice()
            }
        }
    }

    /**
     * 获取代金券数量
     */
    private fun getData() {
        // Only usable_count from the reply is used, and only to label the coupon row.
        var map = mutableMapOf<String, String>("type" to "1", "productId" to courseId)

        HttpUtils.getApiManager().getUseVoucherList(map)
            .enqueue(object : Callback<RespCouponBean> {
                override fun onResponse(
                    call: Call<RespCouponBean>?,
                    response: Response<RespCouponBean>?
                ) {
                    if (isFinishing) return
                    var bean: RespCouponBean? = response?.body()
                    if (bean != null && bean.code == 1) {
                        usable_count = bean.usable_count
                        if (usable_count > 0) {
                            tv_coupon.text = "$usable_count" + "张可用优惠券"
                        } else {
                            tv_coupon.text = "无可用优惠券"
                        }
                    }
                }

                override fun onFailure(call: Call<RespCouponBean>?, t: Throwable?) {
                    if (isFinishing) return
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@ConfirmationOrderActivity, "网络已断开连接")
                    }
                }
            })
    }

    fun saveOrder() {
        // The two maps differ only in activitySeckillId, which is sent only while a sale id is
        // set. No price is sent, and the amount to pay comes back as payAmt.
        var map = mutableMapOf<String, String>(
            "relationId" to courseId,
            "addressId" to addressId,
            "sourceType" to "5",
            "couponDetailsId" to couponDetailsId,
            "voucherDetailsId" to voucherDetailsId,
            "orderType" to "1"
        )
        if (activitySeckillId.length > 0)
            map = mutableMapOf<String, String>(
                "relationId" to courseId,
                "addressId" to addressId,
                "sourceType" to "5",
                "couponDetailsId" to couponDetailsId,
                "voucherDetailsId" to voucherDetailsId,
                "activitySeckillId" to activitySeckillId,
                "orderType" to "1"
            )

        HttpUtils.getApiManager().saveOrder(map)
            .enqueue(object : Callback<RespSaveOrderBean> {
                override fun onResponse(
                    call: Call<RespSaveOrderBean>?,
                    response: Response<RespSaveOrderBean>?
                ) {
                    if (isFinishing) return
                    var bean = response?.body()
                    if (bean != null && bean.code == 1) {
                        startActivity(
                            Intent(this@ConfirmationOrderActivity, OrderPayActivity::class.java)
                                .putExtra("orderId", bean.result.id)
                                .putExtra("price", bean.result.payAmt)
                                .putExtra("spocOrderNumber", bean.result.spocOrderNumber)
                                .putExtra("classId", courseId)
                                .putExtra("existContract", existContract)
                                .putExtra("title", intent.getStringExtra("title"))
                        )
                        // Posted before finish so that listeners elsewhere can react. Finishing
                        // removes this screen from the back stack, so leaving the pay screen does
                        // not return here.
                        EventBus.getDefault().post(ConfirmationEvent())
                        finish()
                    } else {
                        // Enabled again so the user can retry after a rejected save.
                        tv_pay.setEnabled(true)
                        ToastUtil.showShort(this@ConfirmationOrderActivity, "保存失败")
                    }
                }

                override fun onFailure(call: Call<RespSaveOrderBean>?, t: Throwable?) {
                    if (isFinishing) return
                    tv_pay.setEnabled(true)
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@ConfirmationOrderActivity, "网络已断开连接")
                    }
                }
            })
    }

    fun getContractTemplateByPrimaryKey() {

        HttpUtils.getApiManager().getContractTemplateByPrimaryKey(courseId)
            .enqueue(object : Callback<RespContractBean> {
                override fun onResponse(
                    call: Call<RespContractBean>?,
                    response: Response<RespContractBean>?
                ) {
                    if (isFinishing) return
                    var bean = response?.body()
                    if (bean != null && bean.code == 1) {
                        // The name and path change only when cname is present. Otherwise the
                        // default contractName and an empty path remain.
                        if (bean.contractTemplate != null && bean.contractTemplate.cname != null) {
                            tv_Agreement.text = "《" + bean.contractTemplate.cname + "》"
                            contractName = bean.contractTemplate.cname
                            contractPath = bean.contractTemplate.path
                        }
                    }
                }

                override fun onFailure(call: Call<RespContractBean>?, t: Throwable?) {
                    if (isFinishing) return
                    tv_pay.setEnabled(true)
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@ConfirmationOrderActivity, "网络已断开连接")
                    }
                }
            })
    }

    override fun getContentView(): Int {
        return R.layout.activity_confirmation_order
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so that no subscriber is called on a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        if (timer!= null) {
            timer!!.cancel()
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayCloseEvent(event: PayCloseEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCouponCodeEvent(event: CouponCodeEvent) {
        // Type 0 clears the code. Any other type stores the event's coupon. Both then reprice, so
        // removing a code brings back the undiscounted price.
        if (event.type == 0) {
            codeType = 0
            codeBean = null
        } else {
            codeType = 1
            codeBean = event.couponBean
        }
        CalculationPrice()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseAddressEvent(event: CloseAddressEvent) {
        tv_userName.text = "收货人：" + event.name
        tv_phone.text = event.phone

        tv_address.text = "地址：" + event.address
        addressId = event.addressId
        tv_no_address.visibility = View.GONE
        rl_address_msg.visibility = View.VISIBLE
    }

    /**
     * Prices in three stages: the discount code turns coursePrice into realPrice, the voucher
     * turns realPrice into allPrice, and minPay sets a floor under allPrice. Each code or voucher
     * stage rounds to cents with HALF_UP and keeps at least 0.01.
     */
    fun CalculationPrice() {

        // No active code means the base price, no code label and couponDetailsId "0".
        if (codeType == 0) {
            realPrice = coursePrice.toDouble()
            allPrice = realPrice
            tv_realPriceBottom.text = "￥" + DecimalFormat("0.00").format(realPrice)
            tv_code.text = "填写优惠码"
            couponDetailsId = "0"
        } else if (codeBean != null) {
            couponDetailsId = codeBean!!.couponDetailsId
            if (codeBean!!.type == "1") {//立减
                // Type "1" subtracts a fixed amount. For example, coursePrice "100" with couponAmt
                // 15 gives 85.00.
                realPrice = BigDecimal(coursePrice.toDouble()).subtract(
                    BigDecimal(
                        codeBean!!.couponAmt
                    )
                ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                tv_code.text = "—￥" + codeBean!!.couponAmt
                // A code larger than the price is held to 0.01. For example, 10 - 15 = -5 becomes
                // 0.01.
                if (realPrice > 0.01) {//实际支付需要价格大于0
                    tv_realPriceBottom.text =
                        "￥" + DecimalFormat(
                            "0.00"
                        ).format(realPrice)
                    allPrice = realPrice
                } else {
                    realPrice = 0.01
                    allPrice = 0.01
                    tv_realPriceBottom.text = "￥0.01"
                }
            } else if (codeBean!!.type == "2") {//打折
                // Type "2" treats couponAmt as tenths. For example, coursePrice 100 with couponAmt
                // 8 gives 100 × 8 / 10 = 80.00, and the label reads "—￥20.00：8折".
                realPrice = BigDecimal(coursePrice.toDouble()).multiply(
                    BigDecimal(
                        codeBean!!.couponAmt
                    )
                ).divide(
                    BigDecimal(10),
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).toDouble()

                if (realPrice > 0.01) {
                    allPrice = realPrice
                    tv_realPriceBottom.text =
                        "￥" + DecimalFormat(
                            "0.00"
                        ).format(realPrice)
                    tv_code.text = "—￥" + DecimalFormat("0.00").format(
                        BigDecimal(
                            coursePrice.toDouble()
                        ).subtract(BigDecimal(realPrice)).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                    ) + "：" + codeBean!!.couponAmt + "折"
                } else {
                    realPrice = 0.01
                    allPrice = 0.01
                    tv_realPriceBottom.text = "￥0.01"
                    tv_code.text = "—￥" + DecimalFormat("0.00").format(
                        BigDecimal(
                            coursePrice.toDouble()
                        ).subtract(BigDecimal(0.01)).setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                    ) + "：" + codeBean!!.couponAmt + "折"
                }

            }


        }

        // The voucher works from realPrice and writes only allPrice. A voucher type other than "1"
        // or "2" leaves allPrice as the code stage set it.
        if (couponInfo != null) {
            if (couponInfo!!.voucher != null) {//已选择代金券
                if (couponInfo!!.voucher.type == "1") {//立减代金券
                    // This subtraction has no rounding scale. Only the DecimalFormat "0.00"
                    // display rounds it.
                    val doubleValue = BigDecimal(realPrice).subtract(
                        BigDecimal(
                            couponInfo!!.voucherAmt
                        )
                    ).toDouble()
                    tv_coupon.text = "—￥" + couponInfo!!.voucherAmt
                    if (doubleValue > 0.01) {//实际支付需要价格大于0
                        allPrice = doubleValue
                        tv_realPriceBottom.text =
                            "￥" + DecimalFormat(
                                "0.00"
                            ).format(
                                doubleValue
                            )
                    } else {
                        allPrice = 0.01
                        tv_realPriceBottom.text = "￥0.01"
                    }
                } else if (couponInfo!!.voucher.type == "2") {//打折
                    // As with the code, the amount is in tenths. For example, a realPrice of 80
                    // with voucherAmt 9 gives 72.00, and the label reads "—￥8.00：9折".
                    val doubleValue = BigDecimal(realPrice).multiply(
                        BigDecimal(
                            couponInfo!!.voucherAmt
                        )
                    ).divide(
                        BigDecimal(10),
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toDouble()
                    if (doubleValue > 0.01) {
                        allPrice = doubleValue
                        tv_realPriceBottom.text =
                            "￥" + DecimalFormat("0.00").format(doubleValue)
                        tv_coupon.text =
                            "—￥" + DecimalFormat("0.00").format(
                                BigDecimal(
                                    realPrice
                                ).subtract(BigDecimal(doubleValue)).toDouble()
                            ) + "：" + couponInfo!!.voucherAmt + "折"
                    } else {
                        allPrice = 0.01
                        tv_realPriceBottom.text = "￥0.01"
                        tv_coupon.text =
                            "—￥" + DecimalFormat("0.00").format(
                                BigDecimal(
                                    realPrice
                                ).subtract(BigDecimal(0.01)).toDouble()
                            ) + "：" + couponInfo!!.voucherAmt + "折"
                    }
                }

            } else {//未选择代金券
                // The no-voucher choice shows the post-code price and clears voucherDetailsId.
                // allPrice keeps the value the code stage gave it.
                tv_coupon.text = "不使用优惠券"
                tv_realPriceBottom.text = "￥" + DecimalFormat("0.00").format(realPrice)
                voucherDetailsId = "0"
            }
        }

        // For example, with minPay 9.9 an allPrice of 0.01 becomes 9.9 and the label shows
        // "￥9.90".
        if (allPrice < minPay) {//计算支付价格小于活动最低支付价格
            allPrice = minPay
            tv_realPriceBottom.text = "￥" + DecimalFormat("0.00").format(allPrice)
        }
        // The saving is coursePrice minus allPrice. For example, 100 - 72 shows "已优惠￥28.00".
        tv_hint.text = "已优惠￥" + DecimalFormat("0.00").format(
            BigDecimal(coursePrice.toDouble()).subtract(
                BigDecimal(allPrice)
            ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        ) //计算已优惠价格
    }

    /**
     * Uses the same stages as CalculationPrice but has no codeType branch. When codeBean is null,
     * realPrice stays as the caller set it, which is the new quantity total. It is called only
     * after a quantity change with a voucher selected.
     */
    fun CalculationPriceTuan() {//计算团购优惠券
        if (codeBean != null) {
            couponDetailsId = codeBean!!.couponDetailsId
            if (codeBean!!.type == "1") {//立减
                realPrice = BigDecimal(coursePrice.toDouble()).subtract(
                    BigDecimal(
                        codeBean!!.couponAmt
                    )
                ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                // Same fixed-amount rule as CalculationPrice. For example, a total of 150 with
                // couponAmt 15 gives 135.00, and the floor is 0.01.
                tv_code.text = "—￥" + codeBean!!.couponAmt
                if (realPrice > 0.01) {//实际支付需要价格大于0
                    tv_realPriceBottom.text =
                        "￥" + DecimalFormat("0.00").format(realPrice)
                    allPrice = realPrice
                } else {
                    realPrice = 0.01
                    allPrice = 0.01
                    tv_realPriceBottom.text = "￥0.01"
                }
            } else if (codeBean!!.type == "2") {//打折
                // Tenths discount on the quantity total. For example, 150 × 8 / 10 = 120.00.
                realPrice = BigDecimal(coursePrice.toDouble()).multiply(
                    BigDecimal(
                        codeBean!!.couponAmt
                    )
                ).divide(
                    BigDecimal(10),
                    2,
                    BigDecimal.ROUND_HALF_UP
                ).toDouble()

                if (realPrice > 0.01) {
                    allPrice = realPrice
                    tv_realPriceBottom.text =
                        "￥" + DecimalFormat("0.00").format(realPrice)
                    tv_code.text = "—￥" + DecimalFormat("0.00").format(
                        BigDecimal(coursePrice.toDouble()).subtract(BigDecimal(realPrice))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    ) + "：" + codeBean!!.couponAmt + "折"
                } else {
                    realPrice = 0.01
                    allPrice = 0.01
                    tv_realPriceBottom.text = "￥0.01"
                    tv_code.text = "—￥" + DecimalFormat("0.00").format(
                        BigDecimal(coursePrice.toDouble()).subtract(BigDecimal(0.01))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    ) + "：" + codeBean!!.couponAmt + "折"
                }

            }
            Logger.i(
                "allPrice:" + DecimalFormat("0.00").format(allPrice) + "\n" +
                        "realPrice:" + realPrice + "\n " +
                        "coursePrice:" + coursePrice
            )
        }


        // There is no else branch, so a coupon without a voucher leaves tv_coupon and
        // voucherDetailsId untouched here.
        if (couponInfo != null) {
            if (couponInfo!!.voucher != null) {//已选择代金券
                if (couponInfo!!.voucher.type == "1") {//立减代金券
                    // The fixed voucher amount comes off the post-code total without a rounding
                    // scale. The label rounds it.
                    val doubleValue = BigDecimal(realPrice).subtract(
                        BigDecimal(
                            couponInfo!!.voucherAmt
                        )
                    ).toDouble()
                    tv_coupon.text = "—￥" + couponInfo!!.voucherAmt
                    if (doubleValue > 0.01) {//实际支付需要价格大于0
                        allPrice = doubleValue
                        tv_realPriceBottom.text =
                            "￥" + DecimalFormat("0.00").format(doubleValue)
                    } else {
                        allPrice = 0.01
                        tv_realPriceBottom.text = "￥0.01"
                    }
                } else if (couponInfo!!.voucher.type == "2") {//打折
                    // Tenths discount on realPrice, rounded to cents. For example, 120 × 9 / 10 =
                    // 108.00.
                    val doubleValue = BigDecimal(realPrice).multiply(
                        BigDecimal(
                            couponInfo!!.voucherAmt
                        )
                    ).divide(
                        BigDecimal(10),
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toDouble()
                    if (doubleValue > 0.01) {
                        allPrice = doubleValue
                        tv_realPriceBottom.text =
                            "￥" + DecimalFormat("0.00").format(doubleValue)
                        tv_coupon.text = "—￥" + DecimalFormat("0.00").format(
                            BigDecimal(realPrice).subtract(BigDecimal(doubleValue)).toDouble()
                        ) + "：" + couponInfo!!.voucherAmt + "折"
                    } else {
                        allPrice = 0.01
                        tv_realPriceBottom.text = "￥0.01"
                        tv_coupon.text = "—￥" + DecimalFormat("0.00").format(
                            BigDecimal(realPrice).subtract(BigDecimal(0.01)).toDouble()
                        ) + "：" + couponInfo!!.voucherAmt + "折"
                    }
                }
            }

            Logger.i(
                "allPrice:" + DecimalFormat("0.00").format(allPrice) + "\n" +
                        "realPrice:" + realPrice + "\n " +
                        "coursePrice:" + coursePrice
            )
        }


        // Applies the same minPay floor as CalculationPrice, after the code and voucher stages.
        if (allPrice < minPay) {//计算支付价格小于活动最低支付价格
            allPrice = minPay
            tv_realPriceBottom.text = "￥" + DecimalFormat("0.00").format(allPrice)
        }
        // The saving is measured against the quantity total in coursePrice. For example, 150 - 108
        // shows "已优惠￥42.00".
        tv_hint.text = "已优惠￥" + DecimalFormat("0.00").format(
            BigDecimal(coursePrice.toDouble()).subtract(
                BigDecimal(allPrice)
            ).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        ) //计算已优惠价格
    }
}
