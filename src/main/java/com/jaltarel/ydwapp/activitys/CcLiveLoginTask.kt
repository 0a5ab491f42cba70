/*
 * Opens the screen that follows a successful live SDK login, chosen by the listener's type.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity

class CcLiveLoginTask internal constructor(private val activity: CcLiveLoginListener) : Runnable {
    override fun run() {
        // Type 1 opens WaitPlayingActivity with the activity's startTime in milliseconds, which
        // goToActivity sets before the login starts. Type 0 opens LivePlayDocActivity, and any
        // other type opens nothing.
        if (activity.type==1){
            activity.activity.startActivity(
                    Intent(activity.activity, WaitPlayingActivity::class.java)
                            .putExtra("startTime", activity.activity.startTime?.time)
                            .putExtra("courseId", activity.bean.id)
                            .putExtra("classType", "1"))
        }else if(activity.type==0){
            activity.activity.startActivity(
                    Intent(activity.activity, LivePlayDocActivity::class.java)
                            .putExtra("courseId", activity.bean.id))
        }
    }

}
