/*
 * Verifies the current phone number with an SMS code before the number-change flow continues.
 * Opening the screen sends a code automatically when the countdown in App.instance is idle.
 * Tapping next posts the typed code, and success opens UpdatePhone2Activity. The countdown lives
 * in App.instance and reaches this screen as SmsTimerEvent posts on the EventBus, which drive the
 * tv_getCode button. An EditPhoneNumberEvent closes the screen, and the bus subscription lasts
 * from initView until onDestroy.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.EditPhoneNumberEvent
import com.jaltarel.ydwapp.event.SmsTimerEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_update_phone.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePhoneActivity : BaseActivity() {
    /**
     * Stays an empty string when the intent has no "phone" extra, and both requests then send that
     * empty value.
     */
    private var loginPhone: String = ""

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_update_phone
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy; the pair must stay matched, or the bus
        // keeps delivering events to a finished activity.
        EventBus.getDefault().register(this)
        setTitle("修改手机号")
        isVisibleBack(true, R.drawable.icon_back_grey)
        et_passWord.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit clears the error text left by an empty-input check or a rejected code,
                // so a stale message does not linger while the user types.
                tv_check.text = ""
            }
        })
    }

    override fun initData() {
        // The label shows the value returned by ToolUtils.getPhoneNumber, while loginPhone keeps
        // the raw extra that the requests send.
        tv_phoneNumber.text = ToolUtils.getPhoneNumber(intent.getStringExtra("phone"))
        if (intent.getStringExtra("phone") != null) {
            loginPhone = intent.getStringExtra("phone")
        }
        // A value of 60 is the state in which onSmsTimerEvent re-enables the button. If a
        // countdown from an earlier visit is still running, no new code is sent, and the button
        // shows the remaining count once the next timer event arrives.
        if (App.instance.second == 60) {
            App.instance.startTimer()
            getCode()
        }
    }

    override fun initListener() {
        tv_getCode.setOnClickListener(this)
        tv_next.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_getCode -> {
                // This uses the same guard as initData, so a click during a countdown neither
                // restarts the timer nor sends a second code.
                if (App.instance.second == 60) {
                    App.instance.startTimer()
                    getCode()
                }
            }
            R.id.tv_next -> {
                // The empty check trims whitespace, but checkPhoneCode sends the untrimmed text.
                if (TextUtils.isEmpty(et_passWord.text.toString().trim())) {
                    tv_check.text = "请输入验证码"
                    return
                }
                checkPhoneCode()
            }
        }
    }

    /**
     * The timer is started before this call, so a failed send does not reset the countdown. Only
     * failures give feedback, and a successful send is silent.
     */
    private fun getCode() {
        //获取验证码
        val params = mutableMapOf(
            "phone" to loginPhone,
            "sourceType" to "5"
        )
        HttpUtils.getApiManager()
            .sendMssage(params)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    // Skips UI work once the activity is finishing, because the callback can
                    // arrive after the user has left.
                    if (isFinishing) return
                    val result = response?.body()
                    // A null body, for example from an HTTP error response, counts as a failure
                    // just like any code other than 1.
                    if (result == null || result.code != 1)
                        toast("验证码发送失败")
                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    if (isFinishing) return
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@UpdatePhoneActivity, "网络已断开连接")
                    }
                }

            })
    }

    private fun checkPhoneCode() {
        //验证验证码
        val params = mutableMapOf(
            "phone" to loginPhone,
            "code" to et_passWord.text.toString()
        )
        HttpUtils.getApiManager()
            .userPhone(params)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    if (isFinishing) return
                    val result = response?.body()
                    if (result != null && result.code == 1) {
                        // This screen is not finished here; it stays in the back stack until an
                        // EditPhoneNumberEvent closes it.
                        startActivity(Intent(this@UpdatePhoneActivity, UpdatePhone2Activity::class.java))
                    } else {
                        // Code 2 shows the server's own msg. Any other outcome, including a null
                        // body, shows the generic wrong-code text.
                        if (result != null && result.code == 2) {
                            tv_check.text = result.msg.toString()
                        } else {
                            tv_check.text = "请输入正确的验证码"
                        }
                    }
                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    if (isFinishing) return
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@UpdatePhoneActivity, "网络已断开连接")
                    }
                }

            })
    }

    /**
     * Any EditPhoneNumberEvent posted while this activity is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditPasswordEvent(event: EditPhoneNumberEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSmsTimerEvent(event: SmsTimerEvent) {
        // For example, 45 shows "45" and disables the button, and 60 restores the label and
        // enables it.
        if (event.position == 60) {
            tv_getCode.text = "获取验证码"
            tv_getCode.isEnabled = true
        } else {
            tv_getCode.text = "${event.position}"
            tv_getCode.isEnabled = false
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
