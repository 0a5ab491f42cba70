/*
 * Collects the buyer's real name, document type and document number after a purchase, and saves
 * them before the contract signing step. On start it reads the order details from the intent
 * extras and asks the server for any saved details to fill in the form. The submit button checks
 * the inputs, then posts them together with the order details. On success it opens SignActivity
 * with the returned contractUserId. This screen stays open until a SignCloseEvent arrives on the
 * EventBus it registers with in initView.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.os.Handler
import android.view.Gravity
import android.view.View
import com.contrarywind.listener.OnItemSelectedListener
import com.gyf.barlibrary.OnKeyboardListener
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespAgreementBean
import com.jaltarel.ydwapp.bean.RespAgreementUserBean
import com.jaltarel.ydwapp.bean.SaveAgreementBean
import com.jaltarel.ydwapp.event.SignCloseEvent
import com.jaltarel.ydwapp.live.view.CustomWaitDialog
import com.jaltarel.ydwapp.utils.IdcardValidator
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseCardTypeWindow
import kotlinx.android.synthetic.main.activity_pay_success_agreement.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.ConnectException

class PaySuccessAgreementActivity : BaseActivity() {

    /**
     * Shown while the save request is pending, and dismissed in either callback and again in
     * onDestroy.
     */
    private var customeDialog: CustomWaitDialog? = null
    private var popWindow: ChooseCardTypeWindow? = null

    // 1 = ID card, 2 = passport, 3 = officer card
    private var cardType: Int = 1
    /**
     * These start empty and are filled from intent extras in initData; classId, orderId and price
     * go into the save request, and orderId and classId are also passed on to SignActivity.
     */
    private var classId: String = ""
    private var orderId: String = ""
    private var price: String = ""
    /**
     * Becomes "1" whenever the intent has a fromType extra, whatever its value, and stays "0"
     * otherwise.
     */
    private var fromType: String = "0"

    override fun getContentView(): Int {
        return R.layout.activity_pay_success_agreement
    }


    override fun initImmersionBar() {
        super.initImmersionBar()
        // The submit button is hidden while the soft keyboard is up and shown again when it
        // closes.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.
            setOnKeyboardListener(object : OnKeyboardListener {
                override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                    if (isPopup) {
                        tv_write_agreement.visibility = View.GONE
                    } else {
                        tv_write_agreement.visibility = View.VISIBLE
                    }
                }
            })
            ?.init()


    }

    override fun initView() {

        setTitle("完善信息")
        isVisibleBack(true)
        EventBus.getDefault().register(this)
        customeDialog = CustomWaitDialog(this)


    }

    override fun initListener() {
        tv_write_agreement.setOnClickListener(this)
        ll_type.setOnClickListener(this)
    }


    override fun initData() {

        if (intent.hasExtra("classId")) {
            classId = intent.getStringExtra("classId")

        }

        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")

        }

        if (intent.hasExtra("price")) {

            price = intent.getStringExtra("price")

        }


        // Only the presence of the extra counts here; if it is present the success banner
        // ll_success is hidden.
        if (intent.hasExtra("fromType")) {

            ll_success.visibility = View.GONE

            fromType = "1"

        } else {
            fromType = "0"
            ll_success.visibility = View.VISIBLE
        }



        // This runs after the extras are read, so the server's saved details can then fill the
        // form fields.
        getData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {


            R.id.tv_write_agreement -> {

                val name = et_name.text.toString()

                // The empty check uses the trimmed name, so a name of only spaces is rejected.
                val trimName = name.trim()
                if (trimName.isEmpty()) {

                    ToastUtil.showShort(this, "请正确输入真实姓名")
                    return

                }

                // The length checks use the untrimmed text and accept 2 to 15 characters: a
                // 1-character name fails and a 16-character name fails.
                if (et_name.text.toString().length < 2) {
                    ToastUtil.showShort(this, "请正确输入真实姓名")
                    return
                }


                if (et_name.text.toString().length > 15) {
                    ToastUtil.showShort(this, "请正确输入真实姓名")
                    return
                }


                val number = et_number.text.toString()
                val trim = number.trim()
                if (trim.isEmpty()) {

                    ToastUtil.showShort(this, "证件号码不能为空")
                    return
                }

                // Only type 1 goes through IdcardValidator; types 2 and 3 just need a non-blank
                // number.
                if (cardType == 1) {
                    val validator = IdcardValidator()
                    if (!validator.isValidatedAllIdcard(et_number.text.toString().trim())) {
                        ToastUtil.showShort(this, "请正确输入证件号码")
                        return
                    }

                }



                saveData()

            }


            R.id.ll_type -> {

                // The keyboard is asked to close first, and the wheel opens 200 ms later on the
                // main thread.
                ToolUtils.HideKeyboard(v)

                Handler()?.postDelayed({

                    showWheelView()

                }, 200)


            }


        }
    }

    private fun showWheelView() {

        // A second tap while the wheel is showing does nothing, so two popups are never stacked.
        if (popWindow != null && popWindow!!.isShowing) {
            return
        }

        // The wheel's choice is held here and becomes cardType only on "sure".
        var chosen = cardType
        popWindow = ChooseCardTypeWindow(this, object : View.OnClickListener {
            override fun onClick(v: View?) {

                when (v?.id) {
                    R.id.tv_cancel -> {

                        popWindow?.dismiss()

                    }

                    R.id.tv_sure -> {

                        // cardType takes the chosen value and the label follows it. Values
                        // outside 1..3 leave the label unchanged.
                        cardType = chosen
                        when (cardType) {
                            1 -> {
                                tv_type.text = "身份证"
                            }
                            2 -> {
                                tv_type.text = "护照"
                            }
                            3 -> {
                                tv_type.text = "军官证"
                            }
                        }
                        popWindow?.dismiss()

                    }
                }

            }
        }, object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {

                // The wheel index is zero-based and card types start at 1, so index 0 becomes type
                // 1 (ID card). The choice follows the wheel; cardType keeps its value until "sure".
                chosen = index + 1

            }


        }, cardType)


        // The wheel is anchored to the bottom of the root layout ll_parent.
        popWindow?.showAtLocation(ll_parent, Gravity.BOTTOM, 0, 0)


    }


    private fun saveData() {


        customeDialog?.show()

        // The button stays disabled until a callback re-enables it, so repeated taps can't send
        // the same save twice.
        tv_write_agreement.isEnabled = false

        val bean = SaveAgreementBean()

        bean.classId = classId

        bean.orderId = orderId

        bean.name = et_name.text.toString().trim()
        // The type is sent as its number in text form, for example "2" for a passport.
        bean.type = cardType.toString()
        bean.idCard = et_number.text.toString().trim()
        bean.price = price
        // If no user is logged in, the token is null and the request is sent without a value for
        // it.
        bean.token = App.getInstance().userInfo?.token

        HttpUtils.getApiManager().saveContractUser(
            HttpUtils.getBody(
                bean
            )
        )
            .enqueue(object : Callback<RespAgreementBean> {
                override fun onFailure(call: Call<RespAgreementBean>?, t: Throwable?) {

                    // Once the activity is finishing, the callback skips all view work.
                    if (isFinishing) {
                        return
                    }

                    customeDialog?.dismiss()

                    tv_write_agreement.isEnabled = true

                    // Only a ConnectException shows a toast; any other failure just closes the
                    // dialog and re-enables the button.
                    if ((t is ConnectException)) {
                        ToastUtil.showShort(this@PaySuccessAgreementActivity, "网络已断开连接")

                    }
                }

                override fun onResponse(
                    call: Call<RespAgreementBean>?,
                    response: Response<RespAgreementBean>?
                ) {

                    if (isFinishing) {
                        return
                    }

                    val body = response?.body()
                    // Success means a parsed body with code 1. An HTTP error, an empty body or any
                    // other code shows the "save failed" toast.
                    if (body != null && body.code == 1) {


                        // This activity is not finished here; it stays in the back stack until
                        // SignCloseEvent closes it.
                        startActivity(
                            Intent(
                                this@PaySuccessAgreementActivity,
                                SignActivity::class.java
                            ).putExtra("orderId", orderId).putExtra("classId", classId)
                                .putExtra("contractUserId", body.contractUserId)
                        )


                    } else {

                        ToastUtil.showShort(this@PaySuccessAgreementActivity, "保存失败")

                    }

                    // The button is re-enabled on both outcomes, so the user can submit again
                    // after returning from SignActivity.
                    tv_write_agreement.isEnabled = true

                    customeDialog?.dismiss()


                }
            })

    }

    /**
     * Fetches the user's saved details to fill the form. Unlike saveData it shows no wait dialog
     * and does not disable the button.
     */
    private fun getData() {

        val tokenMap = HashMap<String, String?>()
        tokenMap.put("token", App.getInstance().userInfo?.token)

        HttpUtils.getApiManager().getContractUser(tokenMap)
            .enqueue(object : Callback<RespAgreementUserBean> {
                override fun onFailure(call: Call<RespAgreementUserBean>?, t: Throwable?) {

                    if (isFinishing) {
                        return
                    }

                    if ((t is ConnectException)) {
                        ToastUtil.showShort(this@PaySuccessAgreementActivity, "网络已断开连接")

                    }

                }

                override fun onResponse(
                    call: Call<RespAgreementUserBean>?,
                    response: Response<RespAgreementUserBean>?
                ) {
                    if (isFinishing) {
                        return
                    }

                    val body = response?.body()

                    if (body != null) {
                        if (body.code == 1) {

                            // Each field is overwritten only when the server value is non-null, so
                            // missing fields keep whatever the user has typed.
                            if (body.obj != null) {

                                if (body.obj.name != null) {

                                    et_name.setText(body.obj.name)

                                }

                                if (body.obj.idCard != null) {

                                    et_number.setText(body.obj.idCard)
                                }

                                if (body.obj.type != null) {

                                    // The server's type is taken even outside 1..3; in that case
                                    // the label keeps its previous text.
                                    cardType = body.obj.type

                                    when (cardType) {
                                        1 -> {
                                            tv_type.text = "身份证"
                                        }
                                        2 -> {
                                            tv_type.text = "护照"
                                        }
                                        3 -> {
                                            tv_type.text = "军官证"
                                        }
                                    }

                                }


                            }

                        }

                    }


                }
            })


    }


    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here keeps it from outliving its window if the activity closes
        // mid-request.
        customeDialog?.dismiss()
        // This pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs on the main thread, because it finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignCloseEvent(event: SignCloseEvent) {

        finish()

    }


}
