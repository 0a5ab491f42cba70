/*
 * Shows a modal notice that the session has ended and requires the user to confirm. The message
 * depends on the "code" extra. Confirming clears the in-memory and stored login data, opens the
 * SMS login screen, and closes this and the other tracked activities.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.event.MainCheckItemEvent
import com.jaltarel.ydwapp.utils.AppManager
import com.jaltarel.ydwapp.utils.ButtonUtils

import kotlinx.android.synthetic.main.activity_dialog.*

import org.greenrobot.eventbus.EventBus

class LoginOutDialogActivity : BaseActivity() {


    override fun getContentView(): Int {
        return R.layout.activity_dialog
    }

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarDarkFont(false)?.statusBarColor(R.color.color_20000000)?.init()
    }

    override fun initListener() {
        btn_sure.setOnClickListener(this)
    }

    override fun initView() {

    }

    override fun initData() {
        // Only code 401 gets the expired-account text; any other value, including a missing extra
        // (read as 0), gets the logged-in-elsewhere text.
        if (intent.getIntExtra("code", 0) == 401) {
            btn_title.text = "当前帐号已过期\n请重新登录"
        } else {
            btn_title.text = "当前帐号已在其他设备登录\n请重新登录"
        }
    }

    /**
     * Left empty so the back key cannot dismiss the dialog; the only way out is the confirm
     * button.
     */
    override fun onBackPressed() {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_sure -> {
                if (ButtonUtils.isFastDoubleClick()) {
                    return
                }
                // The token is blanked on the current user object before the reference is dropped,
                // so any other code still holding that object sees an empty token. Both saved
                // preferences are then overwritten with empty strings.
                App.getInstance().loginType = 1
                App.getInstance().userInfo?.token = ""
                App.getInstance().userInfo = null
                SPUtils.setStringPreferences(this, "jswApp", "userInfo", "")
                SPUtils.setStringPreferences(this, "jswApp", "courseRemind", "")
                EventBus.getDefault().post(MainCheckItemEvent(0))
                startActivity(Intent(this@LoginOutDialogActivity, SmsLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
                finish()
                // Called after starting the login screen and finishing this one.
                AppManager.getInstance().finishOtherActivity()
            }
        }
    }
}
