/*
 * Lets the user edit their nickname and hands the new value back to the calling screen. Tapping
 * commit checks that the trimmed text is not empty, then sends it with the current user id through
 * an asynchronous saveUser request. If the response code is 1, the trimmed text goes back under
 * the "data" extra with RESULT_OK and the screen closes. Any other outcome shows a toast and
 * leaves the screen open.
 */
package com.jaltarel.ydwapp.activitys

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import kotlinx.android.synthetic.main.activity_update_nick.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdateNickActivity : BaseActivity() {
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }


    override fun getContentView(): Int {
        return R.layout.activity_update_nick

    }

    override fun initView() {
        setTitle("修改昵称")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    override fun initData() {

    }

    override fun initListener() {
        tv_commit.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_commit -> {
                if (isInput()) {
                    commit()
                }
            }
        }
    }

    /**
     * Whitespace-only input counts as empty, so it shows the prompt and no request is sent.
     */
    private fun isInput(): Boolean {
        if (TextUtils.isEmpty(et_nickName.text.toString().trim())) {
            toast("请输入昵称")
            return false
        }
        return true
    }

    private fun commit() {
        val params = mutableMapOf<String, Any?>()
        // The trimmed text is sent here, the same text that goes back in the result. The id
        // is null when no user info is loaded.
        params["name"] = et_nickName.text.toString().trim()
        params["id"] = App.instance.userInfo?.user?.id
        val body = HttpUtils.getBody(params)
        HttpUtils.getApiManager().saveUser(body).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                // The callback can arrive after the activity has started finishing, so it returns
                // before touching views or the result.
                if (isFinishing) {
                    return
                }
                // A null response, a null body or any code other than 1 all fall to the failure
                // toast.
                if (response?.body()?.code == 1) {
                    val intent = Intent()
                    // The text is read again when the response arrives, so anything typed while
                    // the request was in flight is what gets returned.
                    intent.putExtra("data", et_nickName.text.toString().trim())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    toast("修改失败")
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // Only a ConnectException shows a message; other failures return silently and
                // leave the screen open.
                if (t is ConnectException) ToastUtil.showShort(this@UpdateNickActivity, "网络已断开连接")

            }
        })
    }

}
