/*
 * Binds a phone number to the account named by the "miniToken" intent extra, then registers this
 * device, and on success saves the user and leaves the screen. The SMS code request starts a
 * countdown held in App, and each tick comes back as an SmsTimerEvent that sets the code button's
 * text and enabled state. The bind path runs isInput, then bindPhone, then getEquipment; only when
 * both requests return code 1 is the user stored as JSON and are CloseWeChatEvent and a sticky
 * LoginSuccessEvent posted. Registration with EventBus in initView is paired with unregistering in
 * onDestroy. Every network callback does nothing once the activity is finishing.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.google.gson.Gson
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.event.CloseWeChatEvent
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.event.SmsTimerEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MacUtils
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureWindow

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_bind_phone.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BindPhoneActivity : BaseActivity() {
    private var miniToken: String? = null
    private var surePop: ChooseSureWindow? = null
    override fun initView() {
        EventBus.getDefault().register(this)
    }

    override fun getContentView(): Int {
        return R.layout.activity_bind_phone
    }

    override fun initListener() {
        iv_registerBack.setOnClickListener(this)
        tv_bind.setOnClickListener(this)
        tv_registerGetCode.setOnClickListener(this)
    }

    override fun initData() {
        miniToken = intent.getStringExtra("miniToken")
        // The countdown second lives in App, not in this activity, so it survives reopening the
        // screen; 60 means no countdown is running, and any other value is shown as the seconds
        // left.
        if (App.instance.second!=60) tv_registerGetCode.text = App.instance.second.toString()
        else tv_registerGetCode.text="获取验证码"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_registerBack -> finish()
            R.id.tv_registerGetCode -> {
                ToolUtils.HideKeyboard(v)
                if (!PhoneUtil.isMobileNO(et_userName.text.toString().trim())) {
                    ToastUtil.showShort(this, "请输入正确的手机号")
                    return
                }
                if (!TextUtils.isEmpty(et_userName.text.toString())) {
                    // The shared timer starts before the request is sent, so the button locks
                    // whatever the server answers.
                    App.instance.startTimer()
                    getCode()
                } else {
                    ToastUtil.showShort(this, "手机号不能为空")
                }
            }
            R.id.tv_bind -> {
                // When ButtonUtils reports a fast double click, the tap is ignored, so no second
                // bind request is sent.
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                if (isInput()){
                    bindPhone()
                }
            }
        }
    }
    private fun getCode() {
        val map = mutableMapOf("phone" to et_userName.text.toString(), "sourceType" to "5")
        HttpUtils.getApiManager().sendMssage(map).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) return
                val it = response?.body()
                // Only code 1 counts as sent; a null body, as with an unparseable or error
                // response, also shows the failure toast.
                if (it == null || it.code != 1) ToastUtil.showShort(this@BindPhoneActivity, "验证码发送失败")
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) return
                // Only a ConnectException is reported to the user; other failures pass silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@BindPhoneActivity, "网络已断开连接")
                }
            }
        })
    }

    private fun bindPhone() {
        // miniToken can be null when the launching intent had no such extra, so the map's values
        // are nullable.
        var map = mutableMapOf("code" to et_code.text.toString(),"phone" to et_userName.text.toString(),"miniToken" to miniToken)
        HttpUtils.getBody(map)
        HttpUtils.getApiManager().appPhone(map).enqueue(object :Callback<RespUserInfo>{
            override fun onResponse(call: Call<RespUserInfo>?, response: Response<RespUserInfo>?) {
                if (isFinishing) return
                val it = response?.body()
                // Response codes map as follows: 1 goes on to device registration, 4 means the
                // number is already bound, 2 means a wrong SMS code, and anything else, or no
                // body, means a generic bind failure.
                if (it != null && it.code == 1) {
                    getEquipment(it)
                }else if (it != null && it.code == 4) {
                    ToastUtil.showShort(this@BindPhoneActivity,"您的手机号已绑定")
                }else if (it != null && it.code == 2) {
                    ToastUtil.showShort(this@BindPhoneActivity,"短信验证码不正确")
                }else{
                    ToastUtil.showShort(this@BindPhoneActivity,"绑定失败")
                }
            }
            override fun onFailure(call: Call<RespUserInfo>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@BindPhoneActivity, "网络已断开连接")
                }
            }
        })
    }
    private fun getEquipment(userInfo:RespUserInfo) {
        // The device is registered under the token just returned by the bind call, before that
        // token is stored anywhere.
        var map = mutableMapOf("equipment" to MacUtils.getMobileMAC(this), "token" to userInfo
            .token)
        HttpUtils.getApiManager().equipment(map).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) return
                val it = response?.body()
                // When device registration fails, the user data is not saved and the rephone_login
                // dialog is shown instead.
                if (it == null || it.code != 1) {
                    showDialog()
                } else {
                    ToastUtil.showShort(this@BindPhoneActivity,"绑定成功")
                    App.instance.userInfo = userInfo
                    App.instance.userInfo?.token = userInfo.token
                    val user = userInfo.user
                    // A null or empty photo is replaced with App's default head image before
                    // serializing, so the saved JSON always carries a photo value.
                    if (user.photo == null) user.photo = App.instance.headImageUrl
                    else if (user.photo.isEmpty()) user.photo = App.instance.headImageUrl
                    val json = Gson().toJson(userInfo)
                    SPUtils.setStringPreferences(this@BindPhoneActivity, "jswApp", "userInfo", json)

                    App.instance.initDownloader()
                    // Only when loginType is 0 is it set to 1 and MainActivity started; otherwise
                    // the activity just finishes after posting the events.
                    if (App.instance.loginType == 0) {
                        App.instance.loginType = 1
                        startActivity(Intent(this@BindPhoneActivity, MainActivity::class.java))
                    }
                    EventBus.getDefault().post(CloseWeChatEvent())
                    // It is posted sticky, so subscribers that register after this activity
                    // finishes still receive it.
                    EventBus.getDefault().postSticky(LoginSuccessEvent())
                    finish()
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) return
                if (t is ConnectException) {
                    ToastUtil.showShort(this@BindPhoneActivity, "网络已断开连接")
                }
            }
        })
    }
    fun showDialog() {
        // Only the cancel button is handled, by dismissing the popup; clicks with other ids do
        // nothing.
        surePop = ChooseSureWindow(this, R.string.rephone_login, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_cancle -> surePop?.dismiss()
            }
        })
        surePop?.showAtLocation(rl_bind, Gravity.CENTER, 0, 0)
    }

    /**
     * Checks run in order: phone empty, phone format on the trimmed text, then code empty. The
     * first failure shows its toast and returns false.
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

        return true
    }

    /**
     * Runs on the main thread because it changes views. At 60 the countdown is idle and the button
     * is re-enabled; any other value is shown and the button stays disabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(event: SmsTimerEvent) {
        if (event.position == 60) {
            tv_registerGetCode.text = "获取验证码"
            tv_registerGetCode.isEnabled = true
        } else {
            tv_registerGetCode.text = event.position.toString()
            tv_registerGetCode.isEnabled = false
        }
    }
    override fun onDestroy() {
        // The popup is dismissed so its window does not outlive the activity, and unregistering
        // stops timer events from reaching destroyed views.
        if (surePop!=null) surePop?.dismiss()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
