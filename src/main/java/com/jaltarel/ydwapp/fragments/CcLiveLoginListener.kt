/*
 * Receives the result of a CC live-room login for MainFragment and, on success, opens one of two
 * screens for the lesson in bean. The constructor's type picks the screen: 1 leads to the waiting
 * screen, 0 to live playback, and any other value opens nothing. Both callbacks hand their work to
 * OkHttpUtils.runOnUiThread before touching the fragment or its activity. A failed login only
 * shows the exception's localized message as a short toast.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Context
import android.content.Intent
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.bean.CourseRemindBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.utils.ToastUtil
import java.io.Serializable

class CcLiveLoginListener(
    private val fragment: MainFragment,
    private val type: Int,
    private val bean: CourseRemindBean.ListBean.CourseLesperiodBean
) : DWLiveLoginListener {

    override fun onLogin(
        templateInfo: TemplateInfo,
        viewer: Viewer,
        roomInfo: RoomInfo,
        publishInfo: PublishInfo
    ) {
        OkHttpUtils.runOnUiThread {
            when (type) {
                1 -> {
                    // 等待上课
                    fragment.startActivity(
                        Intent(fragment.activity as Context?, WaitPlayingActivity::class.java)
                            .putExtra("startTime", fragment.startTime?.time as Serializable?)
                            .putExtra("classType", "1")
                            .putExtra("courseId", bean.id)
                    )
                }
                0 -> {
                    fragment.startActivity(
                        Intent(
                            fragment.activity as Context?,
                            LivePlayDocActivity::class.java
                        ).putExtra("courseId", bean.id)
                    )
                }
            }


        }
    }

    override fun onException(e: DWLiveException) {
        OkHttpUtils.runOnUiThread {
            ToastUtil.showShort(fragment.activity as Context?, e.localizedMessage)
        }
    }

}
