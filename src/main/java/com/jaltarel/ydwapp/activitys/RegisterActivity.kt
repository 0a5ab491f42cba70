/*
 * Handles sign-up: it checks the phone number, asks the server whether it is already registered,
 * requests an SMS code, then creates the account and binds the device identifier before saving the
 * user and leaving. Taps flow through onClick into one chain of Retrofit callbacks:
 * selectPhoneCount then getCode, or isInput then register then getEquipment. The SMS countdown
 * value is kept on App.instance, and this screen mirrors it through SmsTimerEvent, where 60 means
 * idle. The register button is disabled while a request is pending and re-enabled on the failure
 * paths. The EventBus registration in initView is paired with the unregister in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespPhoneBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.event.CloseWeChatEvent
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.event.SmsTimerEvent
import com.jaltarel.ydwapp.utils.MacUtils
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureWindow

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_register.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_register
    }

    override fun initView() {
        // Required for onSmsTimerEvent to receive countdown ticks; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    override fun initListener() {
        iv_registerBack.setOnClickListener(this)
        tv_register.setOnClickListener(this)
        tv_registerGetCode.setOnClickListener(this)
        tv_registration_agreement.setOnClickListener(this)
        tv_privacy_agreement.setOnClickListener(this)
    }

    override fun initData() {
        // The countdown value is read from App.instance rather than from this activity, so a
        // screen reopened mid-countdown shows the remaining seconds, such as "42", instead of the
        // idle label.
        if (App.instance.second == 60) {
            //初始化
            tv_registerGetCode.text = "获取验证码"
        } else {
            tv_registerGetCode.text = App.instance.second.toString()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_registerBack -> finish()
            R.id.tv_registerGetCode -> {
                // The format check runs on the trimmed text, but the requests below send the
                // untrimmed field text.
                if (!PhoneUtil.isMobileNO(et_userName.text.toString().trim())) {
                    ToastUtil.showShort(this@RegisterActivity, "请输入正确的手机号")
                    return
                }
                if (!TextUtils.isEmpty(et_userName.text.toString())) {
                    selectPhoneCount()
                } else {
                    ToastUtil.showShort(this@RegisterActivity, "手机号不能为空")
                }
            }
            R.id.tv_register -> {//注册
                if (isInput()) {
                    // Disabling the button stops repeated submissions while the request chain
                    // runs. It is enabled again on register failure, on a network failure while
                    // binding the device, and by Cancel in the dialog.
                    tv_register.isEnabled = false
                    register()
                }
            }
            R.id.tv_registration_agreement -> {
                startActivity(Intent(this, WebsActivity::class.java)
                        .putExtra("title", "用户协议")
                        .putExtra("webUrl", "file:///android_asset/UserAgreement.html"))
            }
            R.id.tv_privacy_agreement -> {
                startActivity(Intent(this, WebsActivity::class.java)
                        .putExtra("title", "隐私协议")
                        .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html"))
            }
        }
    }

    /**
     * 请求验证码
     */
    private fun selectPhoneCount() {
        val params = mutableMapOf("phone" to et_userName.text.toString())
        HttpUtils.getApiManager().selectPhoneCount(params).enqueue(object : Callback<RespPhoneBean> {
            override fun onResponse(call: Call<RespPhoneBean>, response: Response<RespPhoneBean>) {
                // Every callback starts with this guard, so a response that arrives after the
                // screen is closing does not touch its views or show toasts.
                if (isFinishing) return
                val respPhoneBean = response.body()
                // Code 1 is treated as "not yet registered" and goes on to request the SMS code.
                // Code 2 reports the number as taken. Any other code, or a null body, is silently
                // ignored.
                when {
                    respPhoneBean?.code == 1 -> {
                        getCode()
                    }
                    respPhoneBean?.code == 2 -> {
                        ToastUtil.showShort(this@RegisterActivity, "手机号已注册")
                    }
                }
            }

            override fun onFailure(call: Call<RespPhoneBean>, t: Throwable) {
                if (isFinishing) return
                // Only a ConnectException produces a message. Other failures end without feedback.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@RegisterActivity, "网络已断开连接")
                }
            }
        })
    }

    private fun getCode() {
        // The same sourceType value "5" is also sent by register.
        val hashMap = mutableMapOf("phone" to et_userName.text.toString(), "sourceType" to "5")
        HttpUtils.getApiManager().sendMssage(hashMap).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>, response: Response<RespStateBean>) {
                if (isFinishing) return
                val respStateBean = response.body()
                if (respStateBean?.code == 1) {
                    // Starts the countdown held by App. Its ticks reach this screen as
                    // SmsTimerEvent and lock the get-code button.
                    App.instance.startTimer()
                } else {
                    ToastUtil.showShort(this@RegisterActivity, "验证码发送失败")
                }
            }

            override fun onFailure(call: Call<RespStateBean>, t: Throwable) {
                if (isFinishing) return
                if (t is ConnectException) ToastUtil.showShort(this@RegisterActivity, "网络已断开连接")
            }
        })
    }

    /**
     * 注册
     */
    private fun register() {
        val json = mutableMapOf<String, String>()
        json["code"] = et_code.text.toString()
        json["phone"] = et_userName.text.toString()
        json["sourceType"] = "5"
        json["password"] = et_passWord.text.toString()
        // Unlike the other calls, which pass a plain map, registration sends its fields as a
        // request body built by HttpUtils.getBody.
        val requestBody = HttpUtils.getBody(json)
        HttpUtils.getApiManager().register(requestBody).enqueue(object : Callback<RespUserInfo> {

            override fun onResponse(call: Call<RespUserInfo>, response: Response<RespUserInfo>) {
                if (isFinishing) return
                val respUserInfo = response.body()
                if (respUserInfo?.code == 1) {
                    // A successful registration does not finish the screen. The device identifier
                    // must first be bound using the returned token, and the button stays disabled
                    // in the meantime.
                    getEquipment(respUserInfo)
                } else {
                    tv_register.isEnabled = true
                    ToastUtil.showShort(this@RegisterActivity, "注册失败")
                }
            }

            override fun onFailure(call: Call<RespUserInfo>, t: Throwable) {
                if (isFinishing) return
                tv_register.isEnabled = true
                if (t is ConnectException) ToastUtil.showShort(this@RegisterActivity, "网络已断开连接")
            }
        })
    }

    /**
     * 获取设备号
     */
    private fun getEquipment(userInfo: RespUserInfo) {
        // The token from the registration response is sent with the device identifier so the
        // server can associate the two.
        val map = mutableMapOf("equipment" to MacUtils.getMobileMAC(this), "token" to userInfo.token)
        HttpUtils.getApiManager().equipment(map).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>, response: Response<RespStateBean>) {
                if (isFinishing) return
                val body = response.body()
                if (body?.code == 1) {
                    ToastUtil.showShort(this@RegisterActivity, "注册成功")
                    App.instance.userInfo = userInfo
                    App.instance.userInfo?.token = userInfo.token
                    // Posted before finishing, so other EventBus subscribers can react to the
                    // completed sign-up.
                    EventBus.getDefault().post(CloseWeChatEvent())
                    val json = Gson().toJson(userInfo)
                    // The whole user object is saved as JSON under key "userInfo" in the "jswApp"
                    // preferences.
                    SPUtils.setStringPreferences(this@RegisterActivity, "jswApp", "userInfo", json)
                    App.instance.initDownloader()
                    // With loginType 0, it is switched to 1 and MainActivity is opened. Otherwise
                    // the activity just finishes back to whatever screen lies below it.
                    if (App.instance.loginType == 0) {
                        App.instance.loginType = 1
                        startActivity(Intent(this@RegisterActivity, MainActivity::class.java))//首页
                    }
                    // Being sticky, the event is also delivered to subscribers that register after
                    // it was posted.
                    EventBus.getDefault().postSticky(LoginSuccessEvent())
                    finish()
                } else {
                    // When binding is rejected, the dialog is shown and the register button stays
                    // disabled until Cancel is pressed.
                    showDialog()
                }
            }

            override fun onFailure(call: Call<RespStateBean>, t: Throwable) {
                if (isFinishing) return
                tv_register.isEnabled = true
                if (t is ConnectException) ToastUtil.showShort(this@RegisterActivity, "网络已断开连接")
            }
        })
    }

    private var surePop: ChooseSureWindow? = null
    /**
     * Only the cancel button is handled here. It re-enables registration and dismisses the window.
     */
    fun showDialog() {
        surePop = ChooseSureWindow(this, R.string.rephone_login, View.OnClickListener {
            when (it.id) {
                R.id.btn_cancle -> {//取消
                    tv_register.isEnabled = true
                    surePop?.dismiss()
                }
            }
        })
        surePop?.showAtLocation(rl_register, Gravity.CENTER, 0, 0)
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and returns false. For the
     * password length, "12345" is rejected while "123456" passes.
     */
    private fun isInput(): Boolean {
        if (TextUtils.isEmpty(et_userName.text.toString())) {
            ToastUtil.showShort(this, "请输入手机号")
            return false
        }
        if (!PhoneUtil.isMobileNO(et_userName.text.toString().trim())) {
            ToastUtil.showShort(this, "请输入正确的手机号")
            return false
        }

        if (TextUtils.isEmpty(et_code.text.toString())) {
            ToastUtil.showShort(this, "请输入验证码")
            return false
        }
        if (TextUtils.isEmpty(et_passWord.text.toString())) {
            ToastUtil.showShort(this, "密码不能为空")
            return false
        }
        if (et_passWord.text.toString().length < 6) {
            ToastUtil.showShort(this, "密码必须大于6位")
            return false
        }
        return true
    }

    /**
     * 验证码计时
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(smsTimerEvent: SmsTimerEvent) {
        // A position of 60 restores the label and re-enables the button. Any other value, such as
        // 45, shows "45" and keeps the button disabled, so no new code can be requested during the
        // countdown.
        val position = smsTimerEvent.position
        if (position == 60) {
            tv_registerGetCode.text = "获取验证码"
            tv_registerGetCode.isEnabled = true
        } else {
            tv_registerGetCode.text = position.toString()
            tv_registerGetCode.isEnabled = false
        }
    }

    override fun onDestroy() {
        // Unregistering here stops countdown events from reaching views of a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
