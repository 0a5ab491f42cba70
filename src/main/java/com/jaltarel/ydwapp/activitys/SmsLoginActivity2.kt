/*
 * Runs the SMS-code login screen. It reads the phone number from the launching intent, requests a
 * verification code when opened and on demand, then logs in with the typed code. A successful
 * loginCode reply leads to getEquipment, which reports the device MAC with the returned token.
 * Only if that also succeeds is the user stored, LoginSuccessEvent posted and the screen closed.
 * The resend countdown lives in App.instance and arrives here as SmsTimerEvent over EventBus,
 * which is registered in initView and unregistered in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils
import vellador.zhixing.com.vellador.utils.wechat.WxUtils

import com.google.gson.Gson
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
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
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureWindow

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_sms_login2.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SmsLoginActivity2 : BaseActivity() {

    /**
     * Device-confirmation popup from showDialog, kept in a field so its cancel handler and
     * onDestroy can dismiss it.
     */
    private var surePop: ChooseSureWindow? = null
    /**
     * Taken from the "phone" intent extra and sent unchanged by both getCode and login; it stays
     * null if the extra is missing.
     */
    private var phone: String? = null
    /**
     * Stays null until initView creates it, so the WeChat click path reads it through safe calls.
     */
    private var iwxapi: IWXAPI? = null

    override fun getContentView(): Int {
        return R.layout.activity_sms_login2
    }

    override fun initView() {
        //------------------------------微信登录-----------------------------//
// 通过WXAPIFactory工厂获取IWXApI的示例
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
//将应用的appId注册到微信
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
        // From here until onDestroy, the @Subscribe methods below can run, including timer ticks
        // that arrive before initData.
        EventBus.getDefault().register(this)
        phone = intent.getStringExtra("phone")
        et_passWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Any edit clears the previous error text, whether it was the empty-code message
                // or a server message from the code-2 branch of login.
                tv_check.text=""
            }

        })

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.apply {
            // Hides the WeChat login row while the soft keyboard is up and shows it again when the
            // keyboard closes.
            setOnKeyboardListener { isPopup, keyboardHeight ->
                if (isPopup) {
                    ll_wxLogin.visibility = View.GONE
                } else {
                    ll_wxLogin.visibility = View.VISIBLE
                }
            }

        }
    }

    override fun initListener() {
        tv_register.setOnClickListener(this)
        tv_pwdLogin.setOnClickListener(this)
        tv_login.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_getCode.setOnClickListener(this)
        ll_wxLogin.setOnClickListener(this)
    }

    override fun initData() {
        App.instance.startTimer()
        // App.instance.second holds the countdown, with 60 meaning idle. For example, 42 puts "42"
        // on a disabled button, while 60 restores the label. getCode then runs either way, so
        // opening this screen always requests a code.
        if (App.instance.second != 60) {
            tv_getCode.text = App.instance.second.toString()
            tv_getCode.isEnabled = false
        } else {
            tv_getCode.text = "获取验证码"
        }
        getCode()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_register -> {
                startActivity(Intent(this, RegisterActivity::class.java))
                finish()
            }
            // Finishing after the switch leaves only the new login screen on the back stack.
            R.id.tv_pwdLogin -> {
                startActivity(Intent(this, PasswordLoginActivity::class.java))
                finish()
            }
            R.id.tv_login -> {
                //身份认证
                if (isInput()) {
                    // Disabled so repeated taps cannot send overlapping login requests. The
                    // failure branches of login() and getEquipment() and the dialog's confirm
                    // button turn it back on.
                    tv_login.isEnabled = false
                    login()
                }
            }
            // Returns RESULT_OK with no extras. The success path adds "data"="finish", which lets
            // the caller tell a plain back from a completed login.
            com.sobot.chat.R.id.iv_back -> {
                setResult(RESULT_OK)
                finish()
            }
            R.id.tv_getCode -> {
                // Restarts the shared countdown and sends a new code. The button is then locked by
                // onSmsTimerEvent until the count returns to 60.
                App.instance.startTimer()
                getCode()
            }
            R.id.ll_wxLogin -> {
                // Drops a second tap on this row within 2000 ms.
                if (ButtonUtils.isFastDoubleClick(v.id, 2000)) return
                if (iwxapi?.isWXAppInstalled == true) {
//发送授权登录信息
                    WxUtils.wxLogin(iwxapi!!)
                } else {
                    toast("请先安装微信！")
                }
            }
        }
    }

    private fun getCode() {
        // Sends the phone with sourceType "5" to sendMssage. On failure, only a ConnectException
        // produces a message and other errors pass silently. A reply with a null body or any code
        // other than 1 shows the send-failed toast.
        val map = mutableMapOf<String, String?>("phone" to phone,
                "sourceType" to "5")
        HttpUtils.getApiManager().sendMssage(map)
                .enqueue(object : Callback<RespStateBean> {
                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                        // Replies can arrive after finish() has been called, so every callback
                        // stops here rather than touching views of a closing screen.
                        if (isFinishing) return
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@SmsLoginActivity2,
                                    "网络已断开连接")
                        }
                    }

                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        if (isFinishing) return
                        val body = response?.body()
                        if (body?.code != 1) {
                            toast("验证码发送失败")
                        }
                    }

                })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handles the back key like the back arrow, then still hands the event to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_OK)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 登录
     */
    private fun login() {
        // The text of et_passWord is sent as "code". Code 1 moves on to getEquipment and leaves
        // tv_login disabled. Code 2 shows the server's msg under the field. Anything else,
        // including a null body, toasts and re-enables the button.
        val map = HttpUtils.getBody(mutableMapOf<String, String?>("code" to et_passWord.text.toString(),
                "phone" to phone))
        HttpUtils.getApiManager().loginCode(map).enqueue(object : Callback<RespUserInfo> {
            override fun onFailure(call: Call<RespUserInfo>?, t: Throwable?) {
                if (isFinishing) return
                tv_login.isEnabled = true
                if (t is ConnectException) {
                    ToastUtil.showShort(this@SmsLoginActivity2,
                            "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespUserInfo>?, response: Response<RespUserInfo>?) {
                if (isFinishing) return
                val body = response?.body()
                if (body?.code == 1) {
                    getEquipment(body)
                } else if (body?.code == 2) {
                    tv_check.text = body.msg
                    tv_login.isEnabled = true
                } else {
                    toast("登录失败")
                    tv_login.isEnabled = true
                }
            }

        })
    }

    private fun isInput(): Boolean {
        // Checks only for emptiness. Length and format are left to the server, whose code-2 reply
        // fills tv_check.
        if (TextUtils.isEmpty(et_passWord.text.toString())) {
            tv_check.text = "验证码不能为空"
            return false
        }
        return true
    }

    /**
     * 验证
     */
    private fun getEquipment(userInfo: RespUserInfo) {
        // Sends the MAC as "equipment" together with the login token. Code 1 completes the login.
        // Any other reply, including a null body, opens the confirmation popup instead.
        val map = mutableMapOf("equipment" to MacUtils.getMobileMAC(this),
                "token" to userInfo.token)
        HttpUtils.getApiManager().equipment(map)
                .enqueue(object : Callback<RespStateBean> {
                    override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                        if (isFinishing) return
                        tv_login.isEnabled = true
                        if (t is ConnectException) {
                            ToastUtil.showShort(this@SmsLoginActivity2,
                                    "网络已断开连接")
                        }
                    }

                    override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                        if (isFinishing) return
                        val body = response?.body()
                        if (body?.code == 1) {
                            App.instance.userInfo = userInfo
                            App.instance.userInfo?.token=userInfo.token
                            // The whole RespUserInfo is serialized and stored under file "jswApp",
                            // key "userInfo".
                            val userInfoJsonStr = Gson().toJson(userInfo)
                            //记录登录信息
                            SPUtils.setStringPreferences(this@SmsLoginActivity2, "jswApp", "userInfo", userInfoJsonStr)
                            //初始化下载器
                            App.instance.initDownloader()
                            // If loginType is 0, it becomes 1 and MainActivity is started.
                            // Otherwise the screen only returns its result to the caller.
                            if(App.instance.loginType==0){
                                App.instance.loginType=1
                                startActivity(Intent(this@SmsLoginActivity2, MainActivity::class.java))
                            }
                            val intent = Intent()
                            intent.putExtra("data", "finish")
                            setResult(RESULT_OK, intent)
                            // Posted sticky, so subscribers that register after this screen
                            // finishes still receive it.
                            EventBus.getDefault().postSticky(LoginSuccessEvent())
                            finish()
                        } else {
                            showDialog()
                        }
                    }

                })
    }

    /**
     * 弹出确认登录弹框
     */
    fun showDialog() {
        // The listener handles only btn_cancle, which re-enables tv_login and dismisses the popup.
        // Clicks with any other id do nothing here.
        surePop = ChooseSureWindow(this, R.string.rephone_login, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_cancle -> {
                    tv_login.isEnabled = true
                    surePop?.dismiss()
                }
            }
        })
        surePop?.showAtLocation(rl_sms,
                Gravity.CENTER, 0, 0)
    }

    //监听发送验证码的定时器
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(event: SmsTimerEvent) {
        // Position 60 means the countdown is idle, so the label returns and the button is enabled.
        // For example, 37 shows "37" on a disabled button.
        if (event.position == 60) {
            tv_getCode.text = "获取验证码"
            tv_getCode.isEnabled = true
        } else {
            tv_getCode.text = event.position.toString()
            tv_getCode.isEnabled = false
        }
    }

    //收到关闭事件时关闭当前页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWeChatEvent(event: CloseWeChatEvent) {
        // Closes this screen whenever a CloseWeChatEvent is posted.
        finish()
    }

    override fun onDestroy() {
        // Dismisses the popup first so its window is not left attached to the destroyed activity.
        // EventBus is unregistered last, so no timer or close event reaches a dead screen.
        if (surePop != null) {
            surePop?.dismiss()
        }
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
