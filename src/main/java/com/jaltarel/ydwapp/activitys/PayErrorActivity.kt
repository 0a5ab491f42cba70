/*
 * Shows the screen that says a course purchase failed, with the course title taken from the
 * "title" intent extra. The activity itself is the click listener for both buttons, and onClick
 * tells them apart by view id. One button opens TeacherCertificationActivity with a course-detail
 * bundle. The other opens a phone-call popup held in popWindowCall.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import vellador.zhixing.com.vellador.utils.DeviceUtils

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespVersionBean
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChoosePhoneCallWindow

import java.net.ConnectException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayErrorActivity : BaseActivity() {
    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)
                ?.statusBarColor(R.color.color_ff4e00)
                ?.init()

    }
    override fun initView() {
        setTitle("支付失败")
        isVisibleBack(true)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_online).setOnClickListener(this)
    }

    override fun initData() {
        // The title extra goes through ToolUtils.fromHtml before it is placed into the failure
        // message.
        findViewById<TextView>(R.id.tv_content).setText("${ToolUtils.fromHtml(intent.getStringExtra("title"))}课程购买失败！")
    }

    override fun getContentView(): Int {
        return R.layout.activity_pay_error
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_pay -> {
                // These bundle keys and values are what the course-detail screen receives;
                // "IndexNavId" and "moreType" are both sent as "1".
                var intent = Intent(this, TeacherCertificationActivity::class.java)
                var bundle = Bundle()
                bundle.putString("nameTitle", "课程详情")
                bundle.putString("IndexNavId", "1")
                bundle.putString("moreType", "1")

                intent.putExtras(bundle)
                startActivity(intent)

            }
            R.id.tv_online -> {
                // Returns early while a popup is already showing, so repeated taps cannot stack a
                // second window.
                if (popWindowCall != null && popWindowCall!!.isShowing) {
                    return
                }
                popWindowCall =ChoosePhoneCallWindow(this, R.string.number_phone, object:View.OnClickListener {
                    override fun onClick(view: View?) {
                        when (view!!.id) {

                            // The cancel button's id comes from the com.sobot.chat resource class,
                            // not the app's own R, so the id set in the popup's layout must match
                            // it.
                            com.sobot.chat.R.id.btn_cancel -> popWindowCall?.dismiss()

                            // This button dials the number_phone string resource and then closes
                            // the popup.
                            R.id.btn_pick_photo -> {
                                DeviceUtils.openDial(this@PayErrorActivity, getString(R.string.number_phone))
                                popWindowCall?.dismiss()
                            }
                        }

                    }

                })
                // The popup is anchored at the centre of the ll_parents view with no offset.
                popWindowCall?.showAtLocation(findViewById<LinearLayout>(R.id.ll_parents), Gravity.CENTER, 0, 0)
            }
        }
    }
    /**
     * Holds the call popup between clicks so the showing check above can see it.
     */
    private var popWindowCall: ChoosePhoneCallWindow?=null

    /**
     * Asks the server for app version settings. When isOpenService is "1" it returns without doing
     * anything. When the response fails, has a code other than 1, has no appVersion, or
     * isOpenService is not "1", it shows a not-yet-available toast.
     */
    private fun getAppVersion() {
        val apiManager = HttpUtils.getApiManager()
        apiManager.getAppVersion().enqueue(object : Callback<RespVersionBean> {
            override fun onResponse(call: Call<RespVersionBean>?, response: Response<RespVersionBean>?) {
                if (isFinishing) {
                    return
                }
                var body = response?.body()
                if (body?.code == 1 && body.appVersion != null) {
                    if (body.appVersion?.isOpenService != null && body.appVersion?.isOpenService.equals("1")) {
                        return
                    }
                    else {
                        ToastUtil.showShort(this@PayErrorActivity, "暂未开通")

                    }
                }
                else {
                    ToastUtil.showShort(this@PayErrorActivity, "暂未开通")

                }
            }

            override fun onFailure(call: Call<RespVersionBean>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
                // Only a connection error produces a toast; any other failure is passed over
                // without a message.
                if (t is ConnectException) {
                    ToastUtil.showShort(this@PayErrorActivity, "网络已断开连接")
                }
            }

        })





    }
}
