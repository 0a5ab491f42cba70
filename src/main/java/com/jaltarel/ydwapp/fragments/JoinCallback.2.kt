/*
 * Handles the result of joining an interactive class session. Success opens WaitPlayingActivity or
 * StudentActivity depending on type, then dismisses the fragment's dialog. Failure clears
 * Constant.isPlaying and dismisses the dialog, with all UI work posted via
 * OkHttpUtils.runOnUiThread.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import com.bokecc.sskt.CCInteractSession
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.cclive.activity.StudentActivity
import com.jaltarel.ydwapp.cclive.util.Constant

internal class JoinCallback(
    private val fragment: RespCourseListFragment,
    private val type: Int,
    private val courseId: Int
) : CCInteractSession.AtlasCallBack<Void> {

    override fun onSuccess(aVoid: Void?) {
        // Returns before posting anything when the fragment has no context, so neither an activity
        // start nor the dismiss below happens.
        if (fragment.getContext() == null) {
            return
        }
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                if (type == 1) {
                    fragment.context?.startActivity(
                        Intent(fragment.context, WaitPlayingActivity::class.java)
                            .putExtra("startTime", fragment.startTime?.time)
                            .putExtra("classType", "0")
                            .putExtra("courseId", courseId)
                    )
                } else if (type == 0) {
                    fragment.context?.startActivity(
                        Intent(
                            fragment.context,
                            StudentActivity::class.java
                        ).putExtra("courseId", courseId)
                    )
                }
                // Runs after either branch, and also when type is neither 0 nor 1.
                fragment.customeDialog?.dismiss()
            }
        })
    }

    override fun onFailure(err: String) {
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                // Success leaves Constant.isPlaying untouched; only this failure path and
                // ReplayLoginListener's exception path set it back to false.
                Constant.isPlaying = false
                fragment.customeDialog?.dismiss()
            }
        })
    }
}
