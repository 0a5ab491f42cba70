/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code
 * and submits it for checking. Requesting a code first asks the server whether the number is
 * registered. Only then does it start the shared countdown in App and send the SMS. Submitting
 * checks the phone and code pair with userPhone and, on success, hands both values to
 * ForgetActivity2. The code button follows SmsTimerEvent posts, and a ForgetCloseEvent from the
 * second step closes this screen, so the EventBus registration in initView is paired with the
 * unregister in onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespPhoneBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.ForgetCloseEvent
import com.jaltarel.ydwapp.event.SmsTimerEvent
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_forget.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetActivity : BaseActivity() {

    override fun getContentView(): Int {
        return R.layout.activity_forget
    }

    override fun initView() {
        // Registered before any click can start a request, so that timer ticks and the close event
        // from ForgetActivity2 reach this screen.
        EventBus.getDefault().register(this)
        // Any edit to the phone or code field clears the previous validation message in tv_check.
        et_userName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_check.text = ""
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        et_passWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_check.text = ""
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun initListener() {
        tv_forget1.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_getCode.setOnClickListener(this)
    }

    override fun initData() {

        // The countdown value is held in App, not in this activity, so reopening the screen
        // mid-countdown restores it. A value of 60 is treated as idle; for example, a stored 42
        // shows "42" with the button disabled.
        if (App.instance!!.second != 60) {
            tv_getCode.text = App.instance!!.second.toString()
            tv_getCode.isEnabled = false
        } else {
            tv_getCode.text = "获取验证码"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_forget1 -> {

                // The checks run in order and stop at the first failure, writing the reason into
                // tv_check. Only a non-empty, valid number with a non-empty code reaches
                // checkPhoneCode.
                if (TextUtils.isEmpty(et_userName.text.toString().trim())) {
                    tv_check.text = "请输入手机号"
                    return
                } else if (!PhoneUtil.isMobileNO(et_userName.text.toString().trim())) {
                    tv_check.text = "请输入正确的手机号"
                    return
                } else if (TextUtils.isEmpty(et_passWord.text.toString().trim())) {
                    tv_check.text = "请输入验证码"
                    return

                }

                checkPhoneCode()
            }

            R.id.iv_back -> finish()


            // Only numbers that pass PhoneUtil.isMobileNO go on to the registration check; the SMS
            // itself is sent later, from selectPhoneCount.
            R.id.tv_getCode -> {
                if (!PhoneUtil.isMobileNO(et_userName.text.toString().trim())) {
                    tv_check.text = "请输入正确的手机号"
                    return
                }
                if (!TextUtils.isEmpty(et_userName.text.toString().trim())) {
                    selectPhoneCount()
                } else
                    tv_check.text = "请输入验证码"
            }

        }
    }

    private fun getCode() {
        // Sends the untrimmed field text, even though validation checked the trimmed text;
        // sourceType is fixed at "5".
        var map = mutableMapOf<String, String>().apply {
            put("phone", et_userName.text.toString())
            put("sourceType", "5")
        }

        HttpUtils.getApiManager().sendMssage(map).enqueue(object : Callback<RespStateBean> {
            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                // Callbacks can arrive after the user has left, so each one returns early when the
                // activity is finishing instead of touching its views.
                if (isFinishing)
                    return
                // Only connection failures produce a toast; any other error ends silently.
                if(t is ConnectException) {
                    ToastUtil.showShort(this@ForgetActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing)
                    return
                val body = response?.body()
                // A null body, from an error status or an unparsable response, also counts as
                // failure here, because null?.code is not 1.
                if(body?.code != 1){
                    toast("验证码发送失败")
                }
            }
        })
    }

    private fun selectPhoneCount() {
        var map = mutableMapOf<String, String>().apply {
            put("phone", et_userName.text.toString())
        }

        HttpUtils.getApiManager().selectPhoneCount(map).enqueue(object : Callback<RespPhoneBean> {
            override fun onFailure(call: Call<RespPhoneBean>?, t: Throwable?) {
                if (isFinishing)
                    return
                if(t is ConnectException) {
                    ToastUtil.showShort(this@ForgetActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespPhoneBean>?, response: Response<RespPhoneBean>?) {
                if (isFinishing)
                    return
                val body = response?.body()
                // code 1 means no account exists for this number
                if(body?.code == 1 ){
                    tv_check.text = "您的手机号还未注册"
                }else if (body != null){
                    App.instance!!.startTimer()
                    getCode()
                }
            }
        })
    }

    private fun checkPhoneCode() {
        var map = mutableMapOf<String, String>().apply {
            put("phone", et_userName.text.toString())
            put("code", et_passWord.text.toString())
        }

        HttpUtils.getApiManager().userPhone(map).enqueue(object : Callback<RespStateBean> {
            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing)
                    return
                if(t is ConnectException) {
                    ToastUtil.showShort(this@ForgetActivity, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing)
                    return
                val body = response?.body()
                // Code 1 opens the new-password screen with the entered phone and code. Code 2
                // shows the server's own message, and anything else, including a null body, shows
                // the generic wrong-code text. This activity stays open until ForgetActivity2
                // posts ForgetCloseEvent.
                if(body?.code == 1){
                    var intent = Intent(this@ForgetActivity, ForgetActivity2::class.java)
                    intent.putExtra("phone", et_userName.text.toString())
                    intent.putExtra("code", et_passWord.text.toString())
                    startActivity(intent)
                }else if(body != null && body.code == 2){
                    tv_check.text = body.msg.toString()
                }else {
                    tv_check.text = "请输入正确的验证码"
                }
            }
        })
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onForgetCloseEvent(event: ForgetCloseEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(event: SmsTimerEvent) {
        // Each tick carries the remaining value. A value of 60 marks the end of the countdown and
        // re-enables the button, the same rule initData uses.
        if (event.position == 60) {
            tv_getCode.text = "获取验证码"
            tv_getCode.isEnabled = true
        } else {
            tv_getCode.text = event.position.toString()
            tv_getCode.isEnabled = false
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering further ticks to the
        // views of a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
