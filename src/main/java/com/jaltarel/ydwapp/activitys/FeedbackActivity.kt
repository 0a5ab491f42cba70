/*
 * Lets the user send feedback. initListener routes taps on tv_submit to onClick, which hides the
 * keyboard and calls submitData. submitData turns the checked radio button into a type code,
 * rejects blank text, and posts the feedback and type as a request body to submitUserFeedback. On
 * a success code it clears the input, and it reports the outcome with a toast.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import java.net.ConnectException
import kotlinx.android.synthetic.main.activity_feedback.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FeedbackActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_feedback
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Applied after the base setup, so dark status-bar text over color_ff4e00 overrides
        // whatever the parent set.
        getMImmersionBar()?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("意见反馈")
        isVisibleBack(true,R.drawable.icon_back_grey)
    }

    override fun initData() {

    }

    override fun initListener() {
        tv_submit.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.tv_submit->{
                //隐藏键盘
                ToolUtils.HideKeyboard(view)
                //提交数据
                submitData()
            }
        }
    }

    /**
     * Kept across submissions. If none of the four buttons is checked, the previous value is sent.
     * For example, one submit with rb_three checked sends "3", and a later submit with nothing
     * checked sends "3" again. Before any submit the value is "1".
     */
    var type:String="1";
    fun submitData() {
        if (rg_feedback.checkedRadioButtonId == R.id.rb_one) {
            type = "1"
        } else if (rg_feedback.checkedRadioButtonId == R.id.rb_two) {
            type = "2"
        } else if (rg_feedback.checkedRadioButtonId == R.id.rb_three) {
            type = "3"
        } else if (rg_feedback.checkedRadioButtonId == R.id.rb_four) {
            type = "4"
        }
        val content = et_content.text.toString()
        // Whitespace-only input is rejected, yet the untrimmed text is what gets sent.
        if (content.trim().isEmpty()) {
            toast("请输入您的意见或建议")
            return
        }
        var map= mutableMapOf("feedback" to content,"type" to type)
        HttpUtils.getApiManager().submitUserFeedback(HttpUtils.getBody(map)).enqueue(object : Callback<RespStateBean> {
            override fun onResponse(call: Call<RespStateBean>?, response: Response<RespStateBean>?) {
                if (isFinishing)return
                val  bean= response?.body()
                // The text is cleared only on code 1. A null body or any other code keeps it in
                // place so the user can resubmit.
                if(bean!=null&&bean.code==1){
                    ToastUtil.showShort(this@FeedbackActivity,"反馈提交成功")
                    et_content.setText("")
                }else{
                    ToastUtil.showShort(this@FeedbackActivity,"反馈提交失败")
                }
            }

            override fun onFailure(call: Call<RespStateBean>?, t: Throwable?) {
                if (isFinishing)return
                // Only ConnectException is reported; other failures end silently.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@FeedbackActivity, "网络已断开连接")
                }
            }
        })
    }

}
