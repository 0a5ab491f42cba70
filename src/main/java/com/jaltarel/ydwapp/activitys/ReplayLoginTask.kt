/*
 * After a successful replay login, closes the wait dialog and opens ReplayPlayDocActivity for the
 * course.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity

internal class ReplayLoginTask(private val activity: ReplayLoginListener) : Runnable {
    override fun run() {
        activity.activity.customeDialog?.dismiss()
        // The course id is sent twice: under courseId in its own type, and under courseLesperiodId
        // as a string.
        activity.activity.startActivity(
                Intent(activity.activity, ReplayPlayDocActivity::class.java)
                        .putExtra("courseId", activity.bean.id)
                        .putExtra("classId", activity.bean.classId)
                        .putExtra("courseLesperiodId", activity.bean.id.toString()))
    }

}
