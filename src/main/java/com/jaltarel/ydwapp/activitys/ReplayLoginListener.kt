/*
 * Receives the replay SDK's login result and posts a task through OkHttpUtils.runOnUiThread. An
 * exception prints its stack trace and posts ReplayExceptionTask, and a successful login posts
 * ReplayLoginTask. The activity and course bean are kept here for those tasks.
 */
package com.jaltarel.ydwapp.activitys

import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.bean.RespCourseTaskBean

    class ReplayLoginListener internal constructor(internal val activity: TodayCourseActivity, internal val bean: RespCourseTaskBean.RowsBean) : DWLiveReplayLoginListener {
        override fun onException(exception: DWLiveException) {
            exception.printStackTrace()
            OkHttpUtils.runOnUiThread(ReplayExceptionTask(this))
        }

        override fun onLogin(templateInfo: TemplateInfo) {
            OkHttpUtils.runOnUiThread(ReplayLoginTask(this))
        }
    }
