/*
 * Screen for choosing a new password: isInput validates two fields locally, then commit sends the
 * new value through HttpUtils' updatePwd call. A response with code 1 shows a success toast, posts
 * an EditPasswordEvent on the default EventBus for subscribers to react to, and closes the
 * activity. Any other response only shows a failure toast.
 */
package com.jaltarel.ydwapp.activitys

import android.text.TextUtils
import android.view.View
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.EditPasswordEvent
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import kotlinx.android.synthetic.main.activity_set_pwd.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SetPwdActivity : BaseActivity() {
    override fun initImmersionBar() {
        super.initImmersionBar()
        // Dark status-bar text on the color_ff4e00 background; the safe calls skip styling if
        // mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_set_pwd
    }

    override fun initView() {
        setTitle("设定密码")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }


    override fun initListener() {
        tv_commit.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_commit -> {
                if (isInput()) {
                    commit()
                }
            }
        }
    }

    private fun commit() {
        // Only the new password is sent, under the "password" key; the confirmation field is used
        // only by isInput.
        val map = mutableMapOf("password" to et_newPwd.text.toString())
        HttpUtils.getApiManager().updatePwd(map).enqueue(object : Callback<RespStateBean?> {
            override fun onResponse(call: Call<RespStateBean?>?, response: Response<RespStateBean?>?) {
                // Callbacks can arrive after the user has left, so returning early avoids toasting
                // or finishing an activity that is already closing.
                if (isFinishing) return
                val respStateBean = response?.body()
                if (respStateBean != null && respStateBean.code == 1) {
                    ToastUtil.showShort(this@SetPwdActivity, "设定密码成功！")
                    EventBus.getDefault().post(EditPasswordEvent())
                    finish()
                } else {
                    ToastUtil.showShort(this@SetPwdActivity, "设定密码失败！")
                }
            }

            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
                if (isFinishing) return
                // Only connection failures show a message; any other failure ends without
                // feedback.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@SetPwdActivity, "网络已断开连接")
                }
            }


        })
    }

    private fun isInput(): Boolean {
        // Checks run in order and the first failing one shows its toast, so "abc12" fails the
        // six-character rule before the match check runs.
        when {
            TextUtils.isEmpty(et_newPwd.text.toString()) -> {
                toast("新密码不能为空")
                return false
            }
            et_newPwd.text.toString().length < 6 -> {
                toast("新密码不能少于6位")
                return false
            }
            et_newPwd.text.toString() != et_nextPwd.text.toString() -> {
                toast("请确认两次输入密码一致")
                return false
            }
        }
        return true
    }
}
