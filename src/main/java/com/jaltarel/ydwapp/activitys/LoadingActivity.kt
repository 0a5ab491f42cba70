/*
 * Shows a splash screen for two seconds and then routes the user based on a stored first-use flag.
 * First-time users go to the agreement screen. Otherwise the app opens the main screen, possibly
 * with a second screen on top chosen from a push payload passed in the launching intent. The
 * delayed runnable and its handler are created together in initView. onDestroy cancels the
 * runnable so it cannot start screens or call finish after this activity is gone.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.view.View

import vellador.zhixing.com.vellador.utils.SPUtils

import com.google.gson.Gson
import com.jaltarel.ydwapp.MainActivity
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.bean.PushBean
import com.jaltarel.ydwapp.cclive.util.Constant
import com.jaltarel.ydwapp.event.LoginSuccessEvent
import com.jaltarel.ydwapp.views.MyHandler

import org.greenrobot.eventbus.EventBus

class LoadingActivity : BaseActivity() {

    /**
     * Read once in initView from the "jswApp" preferences; true means the agreement screen is
     * shown instead of the main screen.
     */
    private var isFirstUse: Boolean? = null
    private var handler: MyHandler? = null
    private var runnable: Runnable? = null
    override fun getContentView(): Int {
        return R.layout.activity_loading
    }

    override fun initListener() {
    }

    override fun initData() {

    }

    override fun initView() {
        // The last argument, true, is passed as the fallback for when the preference has no stored
        // value.
        isFirstUse = SPUtils.getBooleanPreference(this, "jswApp", "isFirstUse", true)
        handler = MyHandler(this)
        runnable = Runnable {
            if (isFirstUse == true) {
                //第一次进入
                startActivity(Intent(this, AgrementFirstActivity::class.java))
            } else {
                //跳转至主界面
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP with NEW_TASK makes the main screen the root of its task.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                // With a push payload, startActivities places the main screen beneath the target
                // screen, so pressing back from the target lands on the main screen. For example,
                // a type "2" payload opens LogisticsActivity above MainActivity.
                if (this.intent.hasExtra("pushMessage")) {//有推送消息
                    var pushMsg = this.intent.getStringExtra("pushMessage")
                    var pushBean = Gson().fromJson(pushMsg, PushBean::class.java)
                    // Types "1", "3" and "4" all open the same course detail screen, with
                    // courseType fixed to "pay". Type "2" opens logistics, type "5" opens orders,
                    // and any other type opens only the main screen.
                    if (pushBean.type == "1" || pushBean.type == "3" || pushBean.type == "4") {//跳转到对应的课程详情

                        var intent2 = Intent(this, TeacherCertificationDetailsActivity::class.java)
                        intent2.putExtra("courseId", pushBean.lessonId)
                        intent2.putExtra("courseType", "pay")
                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        var intents = arrayOf(intent, intent2)
                        startActivities(intents)
                    } else if (pushBean.type == "2") {//跳转到物流界面
                        val intent2 = Intent(this, LogisticsActivity::class.java)
                        intent2.putExtra("orderId", pushBean.orderId)
                        intent2.putExtra("expressCode", pushBean.expressCode)
                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        val intents = arrayOf(intent, intent2)
                        startActivities(intents)
                    } else if (pushBean.type == "5") {//跳转到订单
                        val intent2 = Intent(this, OrderActivity::class.java)
                        intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        val intents = arrayOf(intent, intent2)
                        startActivities(intents)
                    } else {
                        startActivity(intent)
                    }

                } else {
                    startActivity(intent)
                }
                // The event is sticky, so a subscriber that registers after this post still
                // receives it. It is posted on every non-first-use path, with or without a push
                // payload.
                EventBus.getDefault().postSticky(LoginSuccessEvent())
            }
            // Reset on both branches, just before this splash screen closes itself.
            Constant.mAppStatus = 0
            finish()
        }
        // The two-second delay is the splash duration.
        handler?.postDelayed(runnable, 2000)
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable keeps a destroy within the two-second delay from
        // triggering navigation afterwards.
        handler?.removeCallbacks(runnable)
        handler = null
    }
}
