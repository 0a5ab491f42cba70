/*
 * Runs a phone-number login screen with a WeChat login shortcut. The SMS path checks the phone
 * number and, once the captcha row has been revealed, verifies a picture captcha before handing
 * the phone number to SmsLoginActivity2 under request code 205. The WeChat path starts with
 * WxUtils.wxLogin and resumes when a MessageEvent brings back a code. getWxCode exchanges that
 * code, then either opens BindPhoneActivity or calls getEquipment, which saves the user and
 * finishes. The captcha image and its check share ToolUtils.getUniqueId, and the EventBus
 * subscribers work only between the register call in initView and the unregister call in
 * onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import vellador.zhixing.com.vellador.utils.SPUtils
import vellador.zhixing.com.vellador.utils.wechat.WxUtils

import com.google.gson.Gson
import com.gyf.barlibrary.OnKeyboardListener
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.Glide.GlideImageLoader
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.AptitudeBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.bean.RespUserInfo
import com.jaltarel.ydwapp.bean.RespWeChatLoginBean
import com.jaltarel.ydwapp.event.CloseWeChatEvent
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.event.MessageEvent
import com.jaltarel.ydwapp.event.SmsTimerEvent
import com.jaltarel.ydwapp.utils.MacUtils
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseSureWindow

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the click listener for every view wired in initListener and dispatches those clicks by
 * view id in onClick.
 */
class SmsLoginActivity : BaseActivity() {
    /**
     * Stays null until initView runs, so the WeChat click checks it before use.
     */
    private var iwxapi: IWXAPI? = null
    /**
     * Kept as a field so that its own cancel button and onDestroy can both dismiss the popup.
     */
    private var surePop: ChooseSureWindow? = null

    override fun initView() {
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        iwxapi?.registerApp("YOUR_WECHAT_APP_ID")
        // Must stay paired with the unregister call in onDestroy, or events would reach a
        // destroyed activity.
        EventBus.getDefault().register(this)

        val textView = findViewById<View>(R.id.text_zizhi) as TextView
        val paint = textView.paint
        // Assigning the flags, rather than or-ing them in, leaves underline as the only paint flag
        // on this text.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.setOnKeyboardListener(object : OnKeyboardListener {
            // Hides the WeChat login block while the soft keyboard is up and shows it again when
            // the keyboard closes.
            override fun onKeyboardChange(keyboardShown: Boolean, keyboardHeight: Int) {
                if (keyboardShown) {
                    val linearLayout = findViewById<View>(R.id.ll_wxLogin) as LinearLayout
                    linearLayout.visibility = View.GONE
                } else {
                    val linearLayout = findViewById<View>(R.id.ll_wxLogin) as LinearLayout
                    linearLayout.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_sms_login
    }

    /**
     * Each of these views reports to this activity, so a new clickable view also needs a branch in
     * onClick.
     */
    override fun initListener() {
        (findViewById<View>(R.id.tv_getCode) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_register) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_pwdLogin) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_login) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.iv_back) as ImageView).setOnClickListener(this)
        (findViewById<View>(R.id.ll_wxLogin) as LinearLayout).setOnClickListener(this)
        (findViewById<View>(R.id.tv_registration_agreement) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_privacy_agreement) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.layout_agrement) as LinearLayout).setOnClickListener(this)


        (findViewById<View>(R.id.et_passWord) as EditText).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Clears any validation message in tv_check as soon as the user edits either field, so
            // stale errors do not linger.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val tvCheck = findViewById<View>(R.id.tv_check) as TextView
                tvCheck.text=""
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        (findViewById<View>(R.id.et_userName) as EditText).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val tvCheck = findViewById<View>(R.id.tv_check) as TextView
                tvCheck.text=""
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    override fun initData() {
        // The device's unique id goes into the image URL and later into userCaptcha as
        // captchaCode, which pairs the typed answer with this image.
        val imageUrl =
            "${HttpUtils.getBaseUrl()}app/user/captcha?captchaCode=" + ToolUtils.getUniqueId(this)
        GlideImageLoader().displayImageViewNoCache(
            this,
            imageUrl,
            findViewById<View>(R.id.tv_getCode) as ImageView
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_register -> {
                startActivity(
                    Intent(
                        this@SmsLoginActivity,
                        RegisterActivity::class.java
                    )
                )
            }
            R.id.tv_pwdLogin -> {
                startActivity(
                    Intent(
                        this@SmsLoginActivity,
                        PasswordLoginActivity::class.java
                    )
                )
            }
            // Tapping the captcha image fetches the same URL again through the no-cache display
            // call.
            R.id.tv_getCode -> {
                val imageUrl =
                    "${HttpUtils.getBaseUrl()}app/user/captcha?captchaCode=" + ToolUtils.getUniqueId(this)
                GlideImageLoader().displayImageViewNoCache(
                    this,
                    imageUrl,
                    findViewById<View>(R.id.tv_getCode) as ImageView
                )
            }
            R.id.tv_login -> {
                // The checks run in order: empty number, then number format, then the captcha,
                // which is checked only when its row is visible.
                if (TextUtils.isEmpty((findViewById<View>(R.id.et_userName) as EditText).text.toString())) {
                    val tvCheck = findViewById<View>(R.id.tv_check) as TextView
                    tvCheck.text = "手机号不能为空"
                    return
                }

                // The format check trims the input, but the number passed on below is not trimmed.
                if (!PhoneUtil.isMobileNO((findViewById<View>(R.id.et_userName) as EditText).text.toString().trim())) {
                    val tvCheck = findViewById<View>(R.id.tv_check) as TextView
                    tvCheck.text = "请输入正确的手机号"
                    return
                }
                val mPwdView = findViewById<LinearLayout>(R.id.ll_passWord)
                // ll_passWord stays GONE until onSmsTimerEvent shows it. While it is hidden, the
                // phone number goes straight to SmsLoginActivity2; once it is shown, a captcha
                // must be entered and pass userCaptcha first.
                if (mPwdView.visibility == View.GONE) {
                    val intent =
                        Intent(this@SmsLoginActivity, SmsLoginActivity2::class.java)
                    intent.putExtra(
                        "phone",
                        (findViewById<View>(R.id.et_userName) as EditText).text
                            .toString()
                    )
                    // onActivityResult checks for 205 to learn when SmsLoginActivity2 wants this
                    // screen closed too.
                    startActivityForResult(intent, 205)
                } else {
                    // Despite its id, et_passWord holds the picture-captcha answer, which is what
                    // the error text asks for.
                    if (TextUtils.isEmpty((findViewById<View>(R.id.et_passWord) as EditText).text.toString())) {
                        val tvCheck = findViewById<View>(R.id.tv_check) as TextView
                        tvCheck.text = "请输入图形验证码"
                        return
                    }
                    userCaptcha()

                }
            }
            R.id.iv_back -> {
                finish()
            }
            R.id.ll_wxLogin -> {
                // Tries a WeChat login only when the API object exists and WeChat is installed;
                // otherwise it shows a toast asking the user to install it.
                if (iwxapi != null && iwxapi!!.isWXAppInstalled) {
                    // The login result does not come back here but arrives as a MessageEvent,
                    // which onMessageEvent handles.
                    WxUtils.wxLogin(iwxapi!!)
                } else {
                    ToastUtil.showShort(this, "请先安装微信！")
                }
            }
            R.id.tv_registration_agreement -> {
                startActivity(
                    Intent(this, WebsActivity::class.java).putExtra("title", "用户协议")
                        .putExtra("webUrl", "file:///android_asset/UserAgreement.html")
                )
            }
            R.id.tv_privacy_agreement -> {
                startActivity(
                    Intent(this, WebsActivity::class.java).putExtra("title", "隐私协议")
                        .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html")
                )
            }
            // This row opens the company-qualification images through getZizhi.
            R.id.layout_agrement -> {
                getZizhi()
            }
        }
    }

    /**
     * Asks the server for the list filed under handle "qualification" and builds one HTML string
     * of img tags from it. The string goes to AptitudeActivity in the "webUrl" extra; nothing
     * happens unless the body is present and code is 1.
     */
    private fun getZizhi() {
        val map =
            mutableMapOf<String, String>().apply {
                put("handle", "qualification")
            }
        HttpUtils.getApiManager().listByHandle(map).enqueue(
                object : Callback<AptitudeBean> {
                    override fun onResponse(call: Call<AptitudeBean>, response: Response<AptitudeBean>?) {
                        if (response != null && response.body() != null) {
                            val body = response.body()
                            if (body.code == 1) {
                                val imgUrll = body.list
                                var imgUrl = ""
                                var i = 0
                                // Each img tag is closed by the next item's prefix. For images a
                                // and b: `<div><img … src="a`, then `"/><img … src="b`, and
                                // finally `"/></div>`. An empty list yields only `"/></div>`.
                                imgUrll.forEach {
                                    imgUrl +=
                                        if (i == 0) "<div><img style=\"margin-top:10px\" src=\"" + TextUtils.htmlEncode(it.imageUrl.toString()) + ""
                                        else "\"/><img style=\"margin-top:10px\" src=\"" + TextUtils.htmlEncode(it.imageUrl.toString()) + ""
                                    i++
                                }
                                imgUrl += "\"/></div>"
                                Logger.e(imgUrl)

                                startActivity(
                                    Intent(
                                        this@SmsLoginActivity,
                                        AptitudeActivity::class.java
                                    ).putExtra("title", "企业资质").putExtra(
                                        "webUrl",
                                        imgUrl
                                    )
                                )
                            }
                        }
                    }

                    // Failures are ignored, so a tap with no network does nothing visible.
                    override fun onFailure(call: Call<AptitudeBean>, t: Throwable) {
                    }
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 205 && resultCode == RESULT_OK) {
            // String?.equals is null-safe, so missing data or any value other than "finish" leaves
            // this screen open.
            if (data?.getStringExtra("data").equals("finish")) {
                finish()
            }
        }
    }


    /**
     * Trades the WeChat authorization code, tagged with appType "2", for login data.
     */
    private fun getWxCode(code: String) {
        val map = mutableMapOf<String, String>().apply {
            put("code", code)
            put("appType", "2")
        }
        HttpUtils.getApiManager().getWeChatCode(map).enqueue(object : Callback<RespWeChatLoginBean?> {
            override fun onResponse(call: Call<RespWeChatLoginBean?>?, response: Response<RespWeChatLoginBean?>?) {
                // Skips all UI work if the activity is already finishing when the reply arrives.
                if (isFinishing)
                    return
                val responseBean = response?.body()
                if (responseBean?.code == 1) {
                    val user = responseBean.user
                    // A null user means no account is bound yet. The head image URL is stored (an
                    // empty string when absent) and BindPhoneActivity opens with the miniToken,
                    // while this screen stays open.
                    if (user == null) {
                        val headImgUrl = responseBean.headImgUrl
                        if (headImgUrl?.isNotEmpty() == true) {
                            App.getInstance().headImageUrl = headImgUrl
                        } else {
                            App.getInstance().headImageUrl = ""
                        }
                        startActivity(Intent(this@SmsLoginActivity, BindPhoneActivity::class.java).putExtra("miniToken", responseBean.miniToken))
                    } else {
                        getEquipment(responseBean)
                    }
                } else {
                    // A null response, a null body or any code other than 1 all end up here,
                    // because the safe call compares as not equal to 1.
                    toast("登录失败")
                }
            }

            override fun onFailure(call: Call<RespWeChatLoginBean?>?, t: Throwable?) {
                if (isFinishing)
                    return
                // Only ConnectException produces a message; other failures are silent.
                if (t is ConnectException)
                    ToastUtil.showShort(this@SmsLoginActivity, "网络已断开连接")
            }
        })
    }

    /**
     * Sends the device MAC and the login token to the server. Only when the server accepts does
     * the WeChat login count as complete.
     */
    private fun getEquipment(loginBean: RespWeChatLoginBean) {
        val param = mutableMapOf<String, String>().apply {
            put("equipment", MacUtils.getMobileMAC(this@SmsLoginActivity))
            put("token", loginBean.token)
        }
        HttpUtils.getApiManager().equipment(param).enqueue(object : Callback<RespStateBean?> {
            override fun onResponse(call: Call<RespStateBean?>?, response: Response<RespStateBean?>?) {
                if (isFinishing)
                    return
                val responseBean = response?.body()
                if (responseBean?.code == 1) {
                    // Copies user, code, token and msg from the WeChat reply into the RespUserInfo
                    // shape used by App and by stored preferences.
                    val info = RespUserInfo().apply {
                        this.user = loginBean.user
                        this.code = loginBean.code
                        this.token = loginBean.token
                        this.msg = loginBean.msg
                    }
                    App.getInstance().userInfo = info
                    val userInfo = App.getInstance().userInfo
                    if (userInfo != null) {
                        userInfo.token = info.token
                    }
                    val json = Gson().toJson(info)
                    // Persists the user as JSON under the "jswApp" preferences and the "userInfo"
                    // key.
                    SPUtils.setStringPreferences(this@SmsLoginActivity, "jswApp", "userInfo", json)
                    App.getInstance().initDownloader()
                    toast("登录成功")
                    // Only when loginType is 0 is MainActivity started, and loginType is set to 1;
                    // otherwise the screen just closes back to its caller.
                    if(App.getInstance().loginType==0){
                        App.getInstance().loginType=1
                        startActivity(Intent(this@SmsLoginActivity, MainActivity::class.java))
                    }
                    // Being sticky, the login event still reaches subscribers that register later.
                    // CloseWeChatEvent also reaches this activity's own onCloseWeChatEvent.
                    EventBus.getDefault().postSticky(LoginSuccessEvent())
                    EventBus.getDefault().post(CloseWeChatEvent())
                    finish()
                }else{
                    // A rejected device check keeps the user logged out and shows the popup
                    // instead.
                    showDialog()
                }
            }

            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
                if (isFinishing)
                    return
                if (t is ConnectException)
                    ToastUtil.showShort(this@SmsLoginActivity, "网络已断开连接")
            }
        })
    }

    fun showDialog() {
        // The listener handles only btn_cancle; clicks on any other button in the popup do nothing
        // here.
        surePop = ChooseSureWindow(this, R.string.rephone_login, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.getId() == R.id.btn_cancle)
                    surePop?.dismiss()

            }
        })

        // Centres the popup over rl_sms.
        surePop?.showAtLocation(findViewById<RelativeLayout>(R.id.rl_sms), Gravity.CENTER, 0, 0)
    }

    /**
     * Sends the typed captcha together with the same unique id used for the image URL. On code 1
     * it opens SmsLoginActivity2 exactly as the no-captcha path does; otherwise it writes an error
     * into tv_check.
     */
    private fun userCaptcha() {
        val param = mutableMapOf<String, String>().apply {
            put("captcha", (findViewById<View>(R.id.et_passWord) as EditText).text.toString())
            put("captchaCode", ToolUtils.getUniqueId(this@SmsLoginActivity))
        }
        HttpUtils.getApiManager().userCaptcha(param).enqueue(object : Callback<RespStateBean?> {
            override fun onResponse(call: Call<RespStateBean?>?, response: Response<RespStateBean?>?) {
                if (isFinishing)
                    return
                val responseBean = response?.body()
                if (responseBean?.code == 1) {
                    val intent =
                        Intent(this@SmsLoginActivity, SmsLoginActivity2::class.java)
                    intent.putExtra(
                        "phone",
                        (findViewById<View>(R.id.et_userName) as EditText).text
                            .toString()
                    )
                    startActivityForResult(intent, 205)
                } else {
                    val tvCheck = findViewById<View>(R.id.tv_check) as TextView
                    tvCheck.text = "验证码错误，请重新输入"
                }
            }

            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
                if (isFinishing)
                    return
                if (t is ConnectException)
                    ToastUtil.showShort(this@SmsLoginActivity, "网络已断开连接")
            }
        })
    }


    /**
     * With type 200, code 201 passes the data string to getWxCode, and any other code shows the
     * data as a toast. Type -1 closes the screen, and other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == 200) {
            val data = event.data
            if (event.code == 201) {
                getWxCode(data)
            } else {
                Toast.makeText(this, data, Toast.LENGTH_SHORT).show()
            }
        }else if(event.type==-1){
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(event: SmsTimerEvent) {
        // Any position other than 60 reveals the captcha row and its divider. Nothing in this
        // class hides them again, so later logins on this screen need the captcha.
        if (event.position != 60) {
            val mPwdView = findViewById<LinearLayout>(R.id.ll_passWord)
            mPwdView.visibility = View.VISIBLE
            val view_passWord = findViewById<View>(R.id.view_passWord)
            view_passWord.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseWeChatEvent(event: CloseWeChatEvent) {
        finish()
    }


    override fun onDestroy() {
        // Dismisses the popup before the window goes away, to avoid a leaked window, and then
        // unregisters from EventBus.
        surePop?.dismiss()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
