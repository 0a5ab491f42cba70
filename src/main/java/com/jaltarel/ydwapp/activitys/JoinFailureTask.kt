/*
 * After a failed room join, clears the Constant.isPlaying guard and closes the wait dialog.
 */
package com.jaltarel.ydwapp.activitys

import com.jaltarel.ydwapp.cclive.util.Constant

 internal class JoinFailureTask(private val activity: JoinRoomCallback) : Runnable {
    override fun run() {
        Constant.isPlaying = false
        activity.activity.customeDialog?.dismiss()
    }
}
