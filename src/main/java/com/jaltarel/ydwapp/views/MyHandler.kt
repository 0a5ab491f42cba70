package com.jaltarel.ydwapp.views

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * A main-thread Handler that holds its screen weakly, so delayed work never keeps a closed screen alive, and
 * drops work that comes due after the screen has gone or is finishing.
 */
class MyHandler(activity: Activity) : Handler(Looper.getMainLooper()) {

    private val activityRef = WeakReference(activity)

    override fun dispatchMessage(msg: Message) {
        val activity = activityRef.get()
        if (activity == null || activity.isFinishing) return
        super.dispatchMessage(msg)
    }
}
