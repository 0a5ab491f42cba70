/*
 * Shows a qualification page: on start it asks the server for the items under handle
 * "qualification", joins their images into one HTML fragment and loads it into web_view_aptitude
 * through ToolUtils.setWebHtml. Two rows open the bundled user and privacy agreement pages in
 * WebsActivity.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.view.View
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.AptitudeBean
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import kotlinx.android.synthetic.main.activity_aptitude.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AptitudeActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_aptitude
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("资质查询")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    override fun initListener() {
        // Both rows route through this activity's onClick.
        rl_userAgreement.setOnClickListener (this)
        rl_privacyAgreement.setOnClickListener(this)
    }

    override fun initData() {
    getZizhi()
    }

    override fun onClick(v: View?) {
      when(v?.id){
          R.id.rl_userAgreement ->{
              // The pages are local asset files, so they open without a network request.
              startActivity(Intent(this, WebsActivity::class.java)
                      .putExtra("title","用户协议")
                      .putExtra("webUrl","file:///android_asset/UserAgreement.html")
              )
          }
          R.id.rl_privacyAgreement ->{
              startActivity(Intent(this, WebsActivity::class.java)
                      .putExtra("title","隐私协议")
                      .putExtra("webUrl","file:///android_asset/PrivacyProtocol.html")
              )
          }
      }
    }
    private fun getZizhi() {
        // The handle value picks which list the server returns.
        val map = mutableMapOf("handle" to "qualification")
        HttpUtils.getApiManager().listByHandle(map).enqueue(object : Callback<AptitudeBean> {
            override fun onResponse(call: Call<AptitudeBean>, response: Response<AptitudeBean>?) {
                if (isFinishing) {
                    return
                }
                val responseBody = response?.body()
                // A null body or a code other than 1 leaves the web view as it was.
                if (null != responseBody) {
                    if (responseBody.code == 1) {
                        var webs = ""
                        var i = 0
                        // Each pass leaves its img tag open after the src value and closes the
                        // previous one first, so urls a and b give <div><img … src="a"/><img …
                        // src="b"/></div> once the final close is added.
                        responseBody.list.forEach {
                            if (i == 0) {
                                webs = "<div><img style=\"margin-top:10px\" src=\"" + it.imageUrl
                            } else {
                                webs = "$webs\"/><img style=\"margin-top:10px\" src=\"" + it.imageUrl
                            }
                            i += 1
                        }
                        // Closes the last img tag and the div; an empty list gives an empty div.
                        webs = if (i == 0) "<div></div>" else "$webs\"/>" + "</div>"
                        ToolUtils.setWebHtml(this@AptitudeActivity, webs, web_view_aptitude)
                    }
                }
            }

            // A failed request is ignored, so the page stays empty.
            override fun onFailure(call: Call<AptitudeBean>, t: Throwable) {
                if (isFinishing) {
                    return
                }
            }
        })
    }
}
