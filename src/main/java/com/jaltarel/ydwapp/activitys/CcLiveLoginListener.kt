/*
 * Receives the live SDK's login result for one course and passes it to a Runnable task through
 * OkHttpUtils.runOnUiThread. A successful login goes to CcLiveLoginTask, which opens the next
 * screen. An exception goes to CcLiveExceptionTask, which shows the error.
 */
package com.jaltarel.ydwapp.activitys

import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.bean.RespCourseTaskBean

    /**
     * Both tasks read activity, type and bean back from this listener; type 1 leads to the waiting
     * screen and type 0 to LivePlayDocActivity.
     */
    class CcLiveLoginListener internal constructor(internal val activity: TodayCourseActivity, internal val type: Int, internal val bean: RespCourseTaskBean.RowsBean) : DWLiveLoginListener {
        override fun onLogin(templateInfo: TemplateInfo,
        viewer: Viewer,
        roomInfo: RoomInfo,
        publishInfo: PublishInfo) {
            OkHttpUtils.runOnUiThread(CcLiveLoginTask(this))
        }

        override fun onException(e: DWLiveException) {
            OkHttpUtils.runOnUiThread(CcLiveExceptionTask(this,e))
        }
    }
