/*
 * Lets the user change their password by entering the old password and the new one twice. isInput
 * validates the fields locally. Only when it passes does commit post the old and new password. A
 * code of 1 shows a success toast and closes the screen; otherwise the server's msg or a generic
 * failure text is shown.
 */
package com.jaltarel.ydwapp.activitys

import android.text.TextUtils
import android.view.View

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils

import java.net.ConnectException

import kotlinx.android.synthetic.main.activity_update_pwd.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePwdActivity : BaseActivity() {
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_update_pwd
    }

    override fun initView() {
        setTitle("修改密码")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    /**
     * Nothing is loaded up front; all input comes from the three fields.
     */
    override fun initData() {

    }

    override fun initListener() {
        tv_commit.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_commit -> {
                // No request is sent unless every local check in isInput passes.
                if (isInput())
                    commit()
            }
        }
    }

    /**
     * The fields are sent as typed, with no trimming. The confirmation field is only compared
     * locally and is never sent.
     */
    private fun commit() {
        //修改密码
        val params = mutableMapOf(
            "oldPassword" to et_oldPwd.text.toString(),
            "password" to et_newPwd.text.toString()

        )
        HttpUtils.getApiManager()
            .updatePwd(params)
            .enqueue(object : Callback<RespStateBean> {
                override fun onResponse(
                    call: Call<RespStateBean>?,
                    response: Response<RespStateBean>?
                ) {
                    // Avoids toasting or finishing an activity that is already going away.
                    if (isFinishing) return
                    val result = response?.body()
                    if (result != null && result.code == 1) {
                        ToastUtil.showShort(this@UpdatePwdActivity, "修改密码成功！")
                        finish()
                    } else {
                        // msg can only be non-null when a body exists, so a null body falls
                        // through to the generic failure text.
                        if (result?.msg != null) {
                            ToastUtil.showShort(this@UpdatePwdActivity, result?.msg)
                        } else {
                            ToastUtil.showShort(this@UpdatePwdActivity, "修改密码失败！")
                        }
                    }
                }

                override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                    if (isFinishing) return
                    // Failures other than ConnectException produce no message.
                    if (t is ConnectException) {
                        ToastUtil.showShort(this@UpdatePwdActivity, "网络已断开连接")
                    }
                }

            })
    }

    /**
     * The checks run in order and stop at the first failure with a toast. The old password only
     * has to be non-empty, so whitespace passes. The new password length is bounded inclusively: 5
     * characters fail, 6 and 32 pass, and 33 fails.
     */
    private fun isInput(): Boolean {
        if (TextUtils.isEmpty(et_oldPwd.text.toString())) {
            toast("请输入原密码")
            return false
        }
        if (TextUtils.isEmpty(et_newPwd.text.toString())) {
            toast("请输入新密码")
            return false
        }
        if (et_newPwd.text.toString().length < 6) {
            toast("请输入6-32位新密码")
            return false
        }
        if (et_newPwd.text.toString().length > 32) {
            toast("请输入6-32位新密码")
            return false
        }
        if (TextUtils.isEmpty(et_newPwd2.text.toString())) {
            toast("请再次输入新密码")
            return false
        }
        // The match is checked last, so the length messages take priority over a mismatch.
        if (et_newPwd.text.toString() != et_newPwd2.text.toString()) {
            toast("两次密码不一致")
            return false
        }
        return true
    }
}
