/*
 * After joining the interactive room, opens the waiting screen for type 1 or StudentActivity for
 * type 0, then closes the wait dialog.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import com.jaltarel.ydwapp.cclive.activity.StudentActivity

internal class JoinSuccessTask(private val activity: JoinRoomCallback) : Runnable {
    override fun run() {
        // The waiting screen reads startTime from the activity, which goToActivity sets before
        // type 1 reaches here; this path sends classType "0".
        if (activity.type==1){
            //跳转到等待页
            activity.activity.startActivity(Intent(activity.activity, WaitPlayingActivity::class.java)
                    .putExtra("startTime", activity.activity.startTime?.time)
                    .putExtra("classType", "0")
                    .putExtra("courseId", activity.courseId) )
        }else if(activity.type==0){
            activity.activity.startActivity(
                    Intent(activity.activity, StudentActivity::class.java)
                            .putExtra("courseId", activity.courseId))
        }
        // The dialog is closed for any type, including types that open nothing.
        activity.activity.customeDialog?.dismiss()
    }
}
