/*
 * Shows the live login exception's localized message as a short toast on the activity held by the
 * given CcLiveLoginListener.
 */
package com.jaltarel.ydwapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.jaltarel.ydwapp.utils.ToastUtil

  internal class CcLiveExceptionTask(private val activity: CcLiveLoginListener, private val e: DWLiveException) : Runnable {
        override fun run() {
            ToastUtil.showShort(activity.activity, e.localizedMessage)
        }
    }
