/*
 * Runs the second step of password recovery: it collects a new password twice and submits it with
 * the phone and SMS code that ForgetActivity checked and passed in as extras. On success it posts
 * ForgetCloseEvent so that the first step closes as well, then finishes itself, taking the user
 * back past both screens. This activity only posts to EventBus and never registers with it.
 */
package com.jaltarel.ydwapp.activitys

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.ForgetCloseEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_forget2.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgetActivity2 : BaseActivity() {

    /**
     * Filled from the launching intent in initView; these stay null if the extras are missing.
     */
    private var code: String? = null
    private var phone: String? = null

    override fun getContentView(): Int {
      return R.layout.activity_forget2
    }

    override fun initView() {
        phone = intent.getStringExtra("phone")
        code = intent.getStringExtra("code")

        // In this layout et_userName holds the new password and et_passWord holds its repeat, as
        // the messages and comparison in isInput show. Edits to either field clear the old
        // message.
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
        tv_forget2.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_forget2 -> if(isInput())
                forgetPassword()

            R.id.iv_back -> finish()
        }
    }

    private fun forgetPassword() {
        // The map allows null values because phone and code come from the extras, not from fields
        // on this screen.
        val map = mutableMapOf<String, String?>().apply {
            put("phone", phone)
            put("code", code)
            put("password", et_passWord.text.toString())
        }
        // Unlike the requests in ForgetActivity, the map goes through HttpUtils.getBody before it
        // is passed to forgetPassword.
        var body = HttpUtils.getBody(map)
        HttpUtils.getApiManager().forgetPassword(body).enqueue(object : Callback<RespStateBean> {
            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing)
                    return
                if(t is ConnectException) {
                    ToastUtil.showShort(this@ForgetActivity2, "网络已断开连接")
                }
            }

            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing)
                    return
                val body = response?.body()
                // Any result other than a non-null body with code 1, including an error status,
                // shows the failure toast and keeps the screen open for another try.
                if(body != null && body.code == 1) {
                    ToastUtil.showShort(this@ForgetActivity2, "修改密码成功！")
                    // Posted before finish so that ForgetActivity, which is still registered,
                    // closes too.
                    EventBus.getDefault().post(ForgetCloseEvent())
                    finish()
                }
                else
                    ToastUtil.showShort(this@ForgetActivity2,"修改密码失败！")
            }
        })
    }

    /**
     * The checks stop at the first failure and write the reason into tv_check. Both entries must
     * be at least six characters long and identical for this to return true. For example, "abc123"
     * entered twice passes, while "abc12" fails on length.
     */
    private fun isInput(): Boolean {
        if (TextUtils.isEmpty(et_userName.text.toString())) {
            tv_check.text = "请输入新密码"
            return false
        }  else if (et_userName.text.toString().length < 6) {
            tv_check.text = "请输入6位以上新密码"
            return false
        } else if (et_passWord.text.toString().length < 6) {
            tv_check.text = "请输入6位以上新密码"
            return false
        } else if (TextUtils.isEmpty(et_passWord.text.toString())) {
            tv_check.text = "请再次输入新密码"
            return false
        } else if(et_userName.text.toString() != et_passWord.text.toString()){
            tv_check.text = "两次密码输入不一致，请重新输入"
            return false
        }
        return true
    }
}
