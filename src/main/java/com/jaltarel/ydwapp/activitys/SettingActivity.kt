/*
 * Builds the settings screen, where every row click goes through one onClick that opens another
 * screen, the store listing, an upgrade check, a cache clear or a logout confirmation. The
 * cacheSize field is filled from DataCleanManager in initData; the cache popup reads it for its
 * toast and then refreshes it. The upgrade check runs only after MPermissionUtils reports the
 * camera and storage permissions granted. Logout clears the in-memory user, the chat session, the
 * download manager and the stored preferences, then sends the user back to MainActivity. Both
 * popups use ChooseLoginOutWindow but are kept in separate fields, so each listener dismisses its
 * own window.
 */
package com.jaltarel.ydwapp.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.Toast

import vellador.zhixing.com.vellador.utils.SPUtils

import com.sobot.chat.SobotApi
import com.tencent.bugly.beta.Beta
import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.RespStateBean
import com.jaltarel.ydwapp.event.MainCheckItemEvent
import com.jaltarel.ydwapp.live.VodDownloadManager
import com.jaltarel.ydwapp.utils.DataCleanManager
import com.jaltarel.ydwapp.utils.MPermissionUtils
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.utils.ToolUtils
import com.jaltarel.ydwapp.utils.httpUtils.HttpUtils
import com.jaltarel.ydwapp.views.ChooseLoginOutWindow

import kotlinx.android.synthetic.main.activity_setting.*

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingActivity : BaseActivity(), View.OnClickListener {


    /**
     * The logout confirmation popup is held in a field so the click listener created with it can
     * dismiss it later.
     */
    private var popWindow: ChooseLoginOutWindow? = null

    override fun initImmersionBar() {
        super.initImmersionBar()
        // Every call is null-safe, so if mImmersionBar is null the status bar is simply left
        // unstyled.
        mImmersionBar?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun getContentView(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        setTitle("设置")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    /**
     * Every row uses this activity as its listener, so onClick needs a branch for each id here; an
     * id with no branch does nothing.
     */
    override fun initListener() {
        rl_appraise.setOnClickListener(this)
        rl_feedback.setOnClickListener(this)
        rl_about.setOnClickListener(this)
        rl_contactUs.setOnClickListener(this)
        rl_cache.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
        rl_update.setOnClickListener(this)
    }

    override fun initData() {
        // The version row shows "V" followed by whatever ToolUtils.packageName returns for this
        // context.
        tv_version.text = "V" + ToolUtils.packageName(this)
        // The size string is kept in cacheSize so the clear-cache popup can report it before
        // recomputing.
        cacheSize = DataCleanManager.getTotalCacheSize(this)
        tv_cache_size.text = cacheSize
    }

    override fun onClick(v: View?) {
        var intent: Intent
        // v may be null, and then v?.id is null, which matches no branch.
        when (v?.id) {
            R.id.rl_update -> {
                showPermissDialog()
            }
            R.id.rl_appraise -> {
                intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=" + packageName)
                if (intent.resolveActivity(packageManager) != null) { //可以接收
                    startActivity(intent)
                } else { //没有应用市场
                    Toast.makeText(this, "您的系统中没有安装应用市场", Toast.LENGTH_SHORT).show()

                }
            }

            R.id.rl_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }

            R.id.rl_about -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }

            R.id.rl_cache -> {
                showCleanCachePop()
            }

            R.id.rl_contactUs -> {
                startActivity(Intent(this, ContactUsActivity::class.java))
            }

            R.id.tv_exit -> {
                showSureOrCancelPop()
            }
        }
    }

    var cacheSize = ""
    private var popWindow1: ChooseLoginOutWindow? = null
    private fun showPermissDialog() {
        // Request code 1 is handed to MPermissionUtils; checkUpgrade runs only in the granted
        // callback, and a denial shows the tips dialog instead.
        MPermissionUtils.requestPermissionsResult(
            this, 1, arrayOf<String>(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            object : MPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    checkUpgrade()
                }

                override fun onPermissionDenied() {
                    MPermissionUtils.showTipsDialog(this@SettingActivity, "获取手机信息、读写手机存储")
                }

            })
    }

    private fun checkUpgrade() {
        // Non-null upgrade info from Bugly Beta means a newer version is known, so the upgrade
        // flow is started; null is taken to mean the app is already up to date.
        if (Beta.getUpgradeInfo() != null) {
            Beta.checkUpgrade()
        } else {
            toast("当前已是最新版本~")
        }
    }


    private fun exit() {
        HttpUtils.getApiManager().outLogin().enqueue(object : Callback<RespStateBean?> {
            override fun onFailure(call: Call<RespStateBean?>?, t: Throwable?) {
                if (isFinishing) {
                    return
                }
            }

            override fun onResponse(
                call: Call<RespStateBean?>?,
                response: Response<RespStateBean?>?
            ) {
                if (isFinishing) {
                    return
                }
                var bean = response?.body()
                bean?.code
            }
        })
    }

    @SuppressLint("NewApi")
    private fun showSureOrCancelPop() {
        popWindow = ChooseLoginOutWindow(this, R.string.login_out, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_sure -> {
                    // The token is blanked on the current user object before the reference is
                    // dropped, so any other holder of that same object also loses it.
                    App.instance.userInfo?.token = ""
                    App.instance.userInfo = null
                    SobotApi.exitSobotChat(this)
                    VodDownloadManager.getIns().release()
                    // Both entries in the "jswApp" preferences are overwritten with an empty
                    // string rather than removed.
                    SPUtils.setStringPreferences(
                        this@SettingActivity, "jswApp",
                        "userInfo", ""
                    )
                    SPUtils.setStringPreferences(
                        this@SettingActivity, "jswApp",
                        "courseRemind", ""
                    )
                    // Tab index 0 is posted so the main screen changes its selected item, then
                    // MainActivity starts with the EXIT_TAG extra and this screen finishes.
                    EventBus.getDefault().post(MainCheckItemEvent(0))
                    val intent = Intent(this@SettingActivity, MainActivity::class.java)
                    intent.putExtra("EXIT_TAG", "REST")
                    startActivity(intent)
                    finish()
                    popWindow?.dismiss()
                }
                R.id.btn_cancel -> {
                    popWindow?.dismiss()
                }
            }
        })
        popWindow?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)

    }

    private fun showCleanCachePop() {
        popWindow1 = ChooseLoginOutWindow(this, R.string.clean_cache, View.OnClickListener { v ->
            when (v.id) {
                R.id.btn_sure -> {
                    DataCleanManager.cleanApplicationData(this)
                    // cacheSize still holds the value read before clearing; "OK" gives a plain
                    // done toast, while a value such as "2.5MB" gives a toast reporting 2.5MB
                    // cleared.
                    if ("OK" == cacheSize) {
                        ToastUtil.showShort(this, "清除完毕")
                    } else {
                        ToastUtil.showShort(this, "清除了" + cacheSize + "缓存")
                    }
                    DataCleanManager.cleanApplicationData(this)
                    // The size is recomputed after clearing so the row shows the new value, not
                    // the old one.
                    cacheSize = DataCleanManager.getTotalCacheSize(this)
                    tv_cache_size.text = cacheSize
                    popWindow1?.dismiss()
                }
                R.id.btn_cancel -> {
                    popWindow1?.dismiss()
                }
            }
        })
        // The popup is shown centred over ll_parent with no offset.
        popWindow1?.showAtLocation(ll_parent, Gravity.CENTER, 0, 0)

    }
}
