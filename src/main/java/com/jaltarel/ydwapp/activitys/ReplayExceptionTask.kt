/*
 * After a failed replay login, closes the wait dialog and clears the Constant.isPlaying guard.
 */
package com.jaltarel.ydwapp.activitys

import com.jaltarel.ydwapp.cclive.util.Constant

   internal class ReplayExceptionTask(private val activity: ReplayLoginListener) : Runnable {
        override fun run() {
            activity.activity.customeDialog?.dismiss()
            Constant.isPlaying = false
        }
    }
