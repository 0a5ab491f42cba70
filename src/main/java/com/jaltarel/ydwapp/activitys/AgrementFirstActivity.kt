/*
 * Gates first use behind consent. The two links open bundled HTML pages in WebsActivity on top of
 * this screen. Agreeing writes a flag to the ydktApp preferences before moving on, and either
 * answer finishes this screen.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.view.View
import com.jaltarel.ydwapp.R
import kotlinx.android.synthetic.main.activity_agrement_first.*
import vellador.zhixing.com.vellador.utils.SPUtils

/**
 * First use: the user agreement and the privacy policy. Agreeing stores isFirstAgreement and goes
 * on to the identity choice (ExamTypeActivity), which clears isFirstUse; refusing closes the app.
 */
class AgrementFirstActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_agrement_first
    }

    override fun initView() {
        setTitle("用户协议与隐私政策")
        // The toolbar shows no back arrow, so the screen offers only the agree and disagree
        // buttons as ways on.
        isVisibleBack(false)
    }

    override fun initListener() {
        tv_user_agreement.setOnClickListener(this)
        tv_privacy_agreement.setOnClickListener(this)
        tv_agree.setOnClickListener(this)
        tv_disagree.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The two document links don't finish this screen, so going back from WebsActivity
            // returns here to choose.
            R.id.tv_user_agreement -> startActivity(Intent(this, WebsActivity::class.java)
                    .putExtra("title", "用户协议")
                    .putExtra("webUrl", "file:///android_asset/UserAgreement.html"))
            R.id.tv_privacy_agreement -> startActivity(Intent(this, WebsActivity::class.java)
                    .putExtra("title", "隐私协议")
                    .putExtra("webUrl", "file:///android_asset/PrivacyProtocol.html"))
            R.id.tv_agree -> {
                // The flag is written as false under isFirstAgreement before the next screen
                // opens.
                SPUtils.setBooleanPreferences(this, "ydktApp", "isFirstAgreement", false)
                startActivity(Intent(this, ExamTypeActivity::class.java))
                // finish() removes the agreement from the back stack, so going back from the
                // identity choice doesn't return here.
                finish()
            }
            // Refusing writes no preference and just finishes this screen.
            R.id.tv_disagree -> finish()
        }
    }
}
