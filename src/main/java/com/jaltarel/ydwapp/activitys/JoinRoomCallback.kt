/*
 * Receives the interactive session's joinRoom result and posts JoinSuccessTask or JoinFailureTask
 * through OkHttpUtils.runOnUiThread.
 */
package com.jaltarel.ydwapp.activitys

import com.bokecc.sskt.CCInteractSession
import com.sobot.chat.core.http.OkHttpUtils

        class JoinRoomCallback internal constructor(internal val activity: TodayCourseActivity, internal val type: Int, internal val courseId: Int) : CCInteractSession.AtlasCallBack<Void> {
            override fun onSuccess(aVoid: Void?) {
                // A finishing activity gets no success task, so no screen is started from it.
                if(activity.isFinishing) return
                OkHttpUtils.runOnUiThread(JoinSuccessTask(this))
            }

            override fun onFailure(failInfo: String) {
                OkHttpUtils.runOnUiThread(JoinFailureTask(this))
            }
        }
