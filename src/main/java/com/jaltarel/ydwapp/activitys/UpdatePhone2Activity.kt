/*
 * Runs a two-step phone number change: the user enters a new number, requests a verification code,
 * then submits that code. A code request first asks the server whether the number is taken,
 * through selectPhoneCount, and only a code-1 reply starts the 60-second countdown on the get-code
 * button and calls getCode to send the message. Confirming calls checkPhoneCode, and only a code-1
 * reply there goes on to saveUser, which posts an EditPhoneNumberEvent on the default EventBus and
 * finishes the screen. The countdown state is the second field plus handler and runnable, which
 * onDestroy unhooks.
 */
package com.jaltarel.ydwapp.activitys

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespPhoneBean
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.EditPhoneNumberEvent
import com.jaltarel.ydwapp.utils.PhoneUtil
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.MyHandler

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePhone2Activity:BaseActivity() {

    /**
     * Seconds left on the countdown. The runnable lowers it and puts it back to 60 when the
     * countdown ends, so it stays between 1 and 60.
     */
    var second=60
    /**
     * Created in initView, so before that the safe calls on it do nothing.
     */
    private var handler: MyHandler?=null
    private var runnable: Runnable?=null

    override fun initData() {

    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        getMImmersionBar()
                ?.statusBarDarkFont(true)
                ?.statusBarColor(R.color.color_ff4e00)
                ?.init()
    }


    override fun initView() {
        setTitle("修改手机号")
        isVisibleBack(true, R.drawable.icon_back_grey)

        handler=MyHandler(this)

        // Countdown for the "get code" button, ticking once per second
        runnable = object : Runnable {
            override fun run() {
                // Each tick lowers second, shows it, keeps the button disabled and reschedules
                // itself one second later. Starting from 60 the label reads 59, 58 and so on down
                // to 1. On the tick where second is 1, the else branch restores the label,
                // re-enables the button and resets second to 60, so a full run takes 60 seconds.
                if (second > 1){
                    second--
                    findViewById<TextView>(R.id.tv_getCode).setText(second.toString())
                    findViewById<TextView>(R.id.tv_getCode).isEnabled=false
                    handler?.postDelayed(runnable,1000)
                }else{
                    findViewById<TextView>(R.id.tv_getCode).setText("获取验证码")
                    findViewById<TextView>(R.id.tv_getCode).isEnabled=true
                    second=60
                }

            }

        }
        findViewById<EditText>(R.id.et_passWord).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Any edit to the code field clears the shared error line tv_check, so an old
                // message does not stay next to new input.
                findViewById<TextView>(R.id.tv_check).setText("")
            }

        })
        findViewById<EditText>(R.id.et_phoneNumber).addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Editing the number clears both the general error and the already-registered note
                // that selectPhoneCount sets.
                findViewById<TextView>(R.id.tv_check).setText("")
                findViewById<TextView>(R.id.tv_phone_check).setText("")
            }

        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_getCode).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }
    override fun getContentView(): Int {
        return R.layout.activity_update_phone2
    }

    override fun onDestroy() {
        // Pending countdown ticks are removed before teardown. Without this, the runnable would
        // still fire and reschedule itself against the views of a destroyed screen.
        runnable?.let { handler?.removeCallbacks(it) }
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        // Both buttons first check the trimmed number with PhoneUtil.isMobileNO, and on failure
        // they stop with a message in tv_check.
        when(v?.id){
            R.id.tv_getCode ->{
                val phoneNumber=findViewById<EditText>(R.id.et_phoneNumber).text.toString()
                if (!PhoneUtil.isMobileNO(phoneNumber.trim())){
                    findViewById<TextView>(R.id.tv_check).setText("请输入正确的手机号")
                    return
                }

                selectPhoneCount()

            }
            R.id.tv_sure ->{
                val phoneNumber=findViewById<EditText>(R.id.et_phoneNumber).text.toString()
                if (!PhoneUtil.isMobileNO(phoneNumber.trim())){
                    findViewById<TextView>(R.id.tv_check).setText("请输入正确的手机号")
                    return
                }
                val passWord=findViewById<EditText>(R.id.et_passWord).text.toString()
                // A code that is empty or only whitespace is rejected before any request is made.
                if (TextUtils.isEmpty(passWord.trim())){
                    findViewById<TextView>(R.id.tv_check).setText("请输入验证码")
                    return
                }

                checkPhoneCode()

            }
        }
    }

    /**
     * 检查手机号是否被注册
     */
    private fun  selectPhoneCount(){
        val map= mutableMapOf(
                "phone" to findViewById<EditText>(R.id.et_phoneNumber).text.toString()
        )

        // Only reply code 1 leads to sending a code. Code 2 shows the already-registered note in
        // tv_phone_check, while any other code or an empty body shows nothing.
        HttpUtils.getApiManager().selectPhoneCount(map).enqueue(object :Callback<RespPhoneBean>{
            override fun onResponse(call: Call<RespPhoneBean>?, response: Response<RespPhoneBean>?) {
                // Replies can arrive after finish() was called. Returning here keeps the callback
                // from touching the views of a closing activity, and every callback below does the
                // same.
                if (isFinishing) {
                    return
                }
                response?.body()?.let {
                    if (it.code == 1){
                        // A disabled button means a countdown is already running, so the reply is
                        // ignored rather than starting a second runnable chain and sending another
                        // message.
                        if (!findViewById<TextView>(R.id.tv_getCode).isEnabled) {
                            return
                        }
                        findViewById<TextView>(R.id.tv_getCode).isEnabled=false
                        handler?.postDelayed(runnable,1000)
                        getCode()
                    }else if (it.code == 2){
                        findViewById<TextView>(R.id.tv_phone_check).setText("该手机号已经注册")
                    }

                }
            }

            // Only a ConnectException shows a toast; other failures end without feedback. The same
            // handling appears in the other three requests.
            override fun onFailure(call: Call<RespPhoneBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException){
                    ToastUtil.showShort(this@UpdatePhone2Activity,"网络已断开连接")
                }

            }

        })
    }

    private fun getCode(){
        val map= mutableMapOf(
                "phone" to findViewById<EditText>(R.id.et_phoneNumber).text.toString(),
                "sourceType" to "5"
        )

        // The countdown is already running when this is called, so a failed send leaves the button
        // locked until the countdown ends.
        HttpUtils.getApiManager().sendMssage(map).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                response?.body()?.let {
                    // A reply code other than 1 and a missing body both show the same send-failure
                    // toast.
                    if (it.code != 1){
                        toast("验证码发送失败")
                    }
                } ?: kotlin.run {
                    toast("验证码发送失败")
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException){
                    ToastUtil.showShort(this@UpdatePhone2Activity,"网络已断开连接")
                }
            }

        })
    }

    /**
     * Sends the number with the entered code. Code 1 goes on to saveUser, code 2 shows the
     * server's msg text in tv_check, and any other code or a missing body shows the wrong-code
     * message.
     */
    private fun checkPhoneCode(){
        val map= mutableMapOf(
                "phone" to findViewById<EditText>(R.id.et_phoneNumber).text.toString(),
                "code" to findViewById<EditText>(R.id.et_passWord).text.toString()
        )
        HttpUtils.getApiManager().userPhone(map).enqueue(object :Callback<RespStateBean>{
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }
                response?.body()?.let {
                    if (it.code == 1){
                        saveUser()
                    }else if (it.code == 2){
                        findViewById<TextView>(R.id.tv_check).setText(it.msg.toString())
                    }else{
                        findViewById<TextView>(R.id.tv_check).setText("请输入正确的验证码")
                    }


                } ?: kotlin.run {
                    findViewById<TextView>(R.id.tv_check).setText("请输入正确的验证码")
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException){
                    ToastUtil.showShort(this@UpdatePhone2Activity,"网络已断开连接")
                }
            }

        })
    }

    /**
     * Sends the number, the code and the stored user's id as a body built by HttpUtils.getBody.
     * When userInfo or user is null, the safe-call chain yields null and toString turns it into
     * the text "null", which is what gets sent.
     */
    private fun saveUser() {
        val map= mutableMapOf(
                "phone" to findViewById<EditText>(R.id.et_phoneNumber).text.toString(),
                "code" to findViewById<EditText>(R.id.et_passWord).text.toString(),
                "id" to App.instance.userInfo?.user?.id.toString()
        )
        HttpUtils.getApiManager().saveUser(HttpUtils.getBody(map)).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing) {
                    return
                }

                response?.body()?.let {
                    if (it.code == 1){
                        // The event carries the number read from the field when the reply arrives,
                        // and finish then closes this screen. Replies with code 2 or other codes
                        // keep the screen open with a message in tv_check.
                        EventBus.getDefault().post(EditPhoneNumberEvent(findViewById<EditText>(R.id.et_phoneNumber).text.toString()))
                        toast("手机号修改成功")
                        finish()
                    }else if (it.code == 2){
                        findViewById<TextView>(R.id.tv_check).setText(it.msg.toString())
                    }else{
                        findViewById<TextView>(R.id.tv_check).setText("请输入正确的验证码")
                    }
                } ?: kotlin.run {
                    findViewById<TextView>(R.id.tv_check).setText("请输入正确的验证码")
                }

            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                if (t is ConnectException){
                    ToastUtil.showShort(this@UpdatePhone2Activity,"网络已断开连接")
                }
            }

        })

    }

}
