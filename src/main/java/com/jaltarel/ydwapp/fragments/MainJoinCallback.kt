/*
 * Handles the result of a CC interactive session join for a MainFragment. On success it opens the
 * waiting screen for type 1 or StudentActivity for type 0, passing courseId, then closes the
 * host's wait dialog. On failure it logs the error, clears Constant.isPlaying and closes the
 * dialog. Both paths post their UI work through OkHttpUtils.runOnUiThread.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.util.Log
import com.bokecc.sskt.CCInteractSession
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.activitys.CourseDetailsActivity
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant
import java.io.Serializable

class MainJoinCallback(private val fragment: MainFragment, private val type:Int, private val courseId:Int) : CCInteractSession.AtlasCallBack<Void> {
    override fun onSuccess(result: Void?) {
        // A detached fragment or a finishing activity skips all work, including the dialog
        // dismissal.
        if (fragment.activity == null) {
            return
        }
        if (fragment.activity!!.isFinishing) {
            return
        }
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                // The start time comes from fragment.startTime, which must be set before the join;
                // any type other than 0 or 1 launches nothing but still dismisses the dialog.
                if (type == 1) {
                    fragment.startActivity(Intent(fragment.activity, WaitPlayingActivity::class.java)
                            .putExtra("startTime", fragment.startTime?.time as Serializable?)//传入直播开始时间
                            .putExtra("classType", "0")
                            .putExtra("courseId",courseId))
                    
                } else if (type == 0) {
                    fragment.startActivity(Intent(fragment.activity, StudentActivity::class.java)
                            .putExtra("courseId",courseId)) //学生角色
                }
                (fragment.activity as CourseDetailsActivity).dismissCustomWaitDialog()
            }
        })
    }

    override fun onFailure(err: String) {
        Log.e("TAG", "Player==>" + err)
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                Constant.isPlaying = false
                (fragment.activity as CourseDetailsActivity?)?.dismissCustomWaitDialog()
            }
        })
    }

}
