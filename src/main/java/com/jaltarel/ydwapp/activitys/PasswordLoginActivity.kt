/*
 * Drives a phone-and-password sign-in screen. Validated input is posted to a login endpoint. A
 * reply code of 1 starts a second request that sends the device's MAC address with the returned
 * token. Only when that request also answers 1 is the user stored in App.instance and in shared
 * preferences, the downloader started and the screen closed, with MainActivity opened first when
 * App.instance.loginType is 0. The login button stays disabled across the whole two-request chain,
 * so every outcome must either re-enable it or finish the screen. EventBus is registered in
 * initView and unregistered in onDestroy, and a CloseWeChatEvent finishes the screen.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils
import vellador.zhixing.com.vellador.utils.wechat.WxUtils

import com.google.gson.Gson
import com.gyf.barlibrary.OnKeyboardListener
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.event.CloseWeChatEvent
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.MacUtils
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureWindow

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_password_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PasswordLoginActivity : BaseActivity() {
    /**
     * Created in initView and checked for null before the WeChat login is started.
     */
    private var iwxapi: IWXAPI? = null

    /**
     * Kept in a field so its own click handler and onDestroy can dismiss it.
     */
    private var surePop : ChooseSureWindow? =null

    override fun getContentView(): Int {
        return R.layout.activity_password_login
    }

    override fun initData() {}

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Hides the WeChat entry while the soft keyboard is shown and restores it when the
        // keyboard closes. If mImmersionBar is null, no listener is attached.
        mImmersionBar?.setOnKeyboardListener(object :OnKeyboardListener{
            override fun onKeyboardChange(isShow: Boolean, height: Int) {
                if(isShow){
                    ll_wxLogin.visibility = View.GONE
                }else{
                    ll_wxLogin.visibility = View.VISIBLE
                }
            }
        })
    }
    override fun initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        iwxapi?.registerApp("YOUR_WX_APP_ID")
        // Paired with the unregister in onDestroy; onCloseWeChatEvent is only delivered while this
        // registration holds.
        EventBus.getDefault().register(this)

        // Any edit clears the message in tv_check, so an error left by isInput or by a code-3
        // reply does not outlive the input that caused it.
        et_userName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_check.text = ""
            }
        })

        // Same clearing rule as the phone field, for the password.
        et_passWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_check.text = ""
            }
        })

    }

    override fun initListener() {
        tv_pwd_register.setOnClickListener(this)
        tv_smsLogin.setOnClickListener(this)
        tv_pwd_login.setOnClickListener(this)
        tv_forget.setOnClickListener(this)
        ll_wxLogin.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_registration_agreement.setOnClickListener(this)
        tv_privacy_agreement.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when(p0?.id){
            R.id.tv_pwd_register->{
                startActivity(Intent(this,RegisterActivity::class.java))
            }
            R.id.tv_forget->{
                startActivity(Intent(this,ForgetActivity::class.java))

            }
            R.id.tv_pwd_login->{
                if(isInput()){
                    // Disabled before the request to block repeat submissions. Only the failure
                    // branches in login and getEquipment, or the popup handler in showDialog, turn
                    // it back on.
                    tv_pwd_login.isEnabled = false
                    login()
                }

            }
            // Returns to the previous screen by finishing rather than by starting a new activity.
            R.id.tv_smsLogin->{
                finish()
            }

            R.id.iv_back->{
                finish()
            }
            R.id.ll_wxLogin -> {
                // A repeat tap that ButtonUtils.isFastDoubleClick reports within 2000 ms is
                // ignored.
                if (ButtonUtils.isFastDoubleClick(ll_wxLogin.id, 2000)) {
                    return
                }
                if (iwxapi != null &&  iwxapi!!.isWXAppInstalled) {
                    WxUtils.wxLogin(iwxapi!!)
                } else {
                    toast("请先安装微信！")
                }
            }

            R.id.tv_privacy_agreement->{
                startActivity(
                    Intent(this, WebsActivity::class.java)
                        .putExtra("title", "隐私协议")
                        .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html")
                )
            }
            R.id.tv_registration_agreement->{
                startActivity(
                    Intent(this, WebsActivity::class.java)
                        .putExtra("title", "用户协议")
                        .putExtra("webUrl", "file:///android_asset/UserAgreement.html")
                )
            }
        }
    }

    private fun login() {
        // The phone number is trimmed to match what isInput validated. The password is sent
        // exactly as typed, spaces included.
        val userName = et_userName.text.toString().trim()
        val passWord = et_passWord.text.toString()
        val hashMap = mutableMapOf<String, String>()
        hashMap["phone"] = userName
        hashMap["password"] = passWord
        val call = HttpUtils.getApiManager().login(hashMap)
        call.enqueue(object : Callback<RespUserInfo> {
            override fun onFailure(call: Call<RespUserInfo>?, t: Throwable?) {
                // Stops the callback from touching views once the screen is already closing.
                if (isFinishing) {
                    return
                }
                tv_pwd_login.isEnabled = true
                // Only connection failures show a toast; any other failure just re-enables the
                // button.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PasswordLoginActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespUserInfo>?, response: Response<RespUserInfo>?) {
                if (isFinishing) {
                    return
                }
                val userInfo: RespUserInfo? = response?.body()
                // Code 1 goes on to the device check, and code 3 shows the server's msg under the
                // inputs. Any other result only re-enables the button. This includes a null body;
                // for example, a 500 reply makes userInfo?.code null and takes the last branch.
                if (userInfo?.code == 1) {
                    getEquipment(userInfo)
                } else if(userInfo?.code == 3){
                    tv_pwd_login.isEnabled = true
                    tv_check.text = "${userInfo?.msg}"
                }else{
                    tv_pwd_login.isEnabled = true
                }
            }
        })

    }

    //设备号验证
    private fun getEquipment(userInfo: RespUserInfo) {
        val hashMap = mutableMapOf<String, String?>()
        // The map allows null values because both the MAC lookup result and the token are
        // nullable.
        hashMap["equipment"] = MacUtils.getMobileMAC(this)
        hashMap["token"] = userInfo.token
        val call = HttpUtils.getApiManager().equipment(hashMap)
        call.enqueue(object : Callback<RespStateBean> {
            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                tv_pwd_login.isEnabled = true
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PasswordLoginActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                val baseInfo: RespStateBean? = response?.body()
                if (baseInfo?.code == 1) {
                    App.instance.userInfo = userInfo
                    App.instance.userInfo?.token = userInfo.token
                    // Persists the whole user as JSON under the "userInfo" key of the "jswApp"
                    // preferences.
                    SPUtils.setStringPreferences(this@PasswordLoginActivity, "jswApp", "userInfo", Gson().toJson(userInfo))
                    App.instance.initDownloader()

                    // This activity is itself subscribed, and Retrofit on Android calls back on
                    // the main thread. So onCloseWeChatEvent runs during this post and calls
                    // finish. That call does not stop execution, so the lines below still run.
                    EventBus.getDefault().post(CloseWeChatEvent())
                    if (App.instance.loginType == 0) {
                        val intent = Intent(this@PasswordLoginActivity, MainActivity::class.java)
                        startActivity(intent)
                    }
                    // Posted sticky so that subscribers which register later, such as the activity
                    // just started, still receive it.
                    EventBus.getDefault().postSticky(LoginSuccessEvent())
                    finish()
                } else {
                    // Any reply other than 1, or a null body, shows the popup. The button stays
                    // disabled until the popup's handler re-enables it.
                    showDialog()
                }
            }
        })
    }

    fun showDialog(){
        surePop = ChooseSureWindow(this, R.string.rephone_login, View.OnClickListener {
            // Only a click on the view with this id re-enables the login button and closes the
            // popup; other clicks are ignored here.
            if (it.id == 2131296412) {
                tv_pwd_login.isEnabled = true
                surePop?.dismiss()
            }
        })
        // Centred over rl_sms with no offset.
        surePop?.showAtLocation(rl_sms , Gravity.CENTER , 0 ,0 )
    }

    private fun isInput(): Boolean {
        // The checks run in order: empty phone, then the format of the trimmed phone, then empty
        // password. The first failure writes its message and stops. For example, a phone of "  "
        // is not empty, but it trims to "", which fails isMobileNO.
        if (TextUtils.isEmpty(et_userName.text.toString())) {
            tv_check.text = "请输入手机号"
            return false
        } else if (!PhoneUtil.isMobileNO(et_userName.text.toString().trim())) {
            tv_check.text = "请输入正确的手机号"
            return false
        } else if (TextUtils.isEmpty(et_passWord.text.toString())) {
            tv_check.text = "请输入密码"
            return false
        }
        return true
    }

    /**
     * Also receives the event this screen posts itself after a successful device check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWeChatEvent(event: CloseWeChatEvent) {
        finish()
    }


     override fun onDestroy() {
         // Dismisses a popup that may still be open, so its window is not left attached to the
         // destroyed activity.
         if(surePop != null){
             surePop?.dismiss()
         }
         super.onDestroy()
         // Runs after super.onDestroy, so events are still delivered up to this point.
         EventBus.getDefault().unregister(this)
    }
}
