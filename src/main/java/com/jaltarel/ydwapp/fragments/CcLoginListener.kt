/*
 * Handles the result of a live-room login for one course row of RespCourseListFragment. On success
 * it opens either the waiting screen or the live player, chosen by type. On failure it shows the
 * exception's message as a short toast. Both callbacks post their work through
 * OkHttpUtils.runOnUiThread before touching the fragment's context.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import com.bokecc.sdk.mobile.live.DWLiveLoginListener
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.PublishInfo
import com.bokecc.sdk.mobile.live.pojo.RoomInfo
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.pojo.Viewer
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.activitys.WaitPlayingActivity
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean
import com.jaltarel.ydwapp.cclive.activity.LivePlayDocActivity
import com.jaltarel.ydwapp.utils.ToastUtil

/**
 * type picks the screen after a successful login: 1 opens WaitPlayingActivity, 0 opens
 * LivePlayDocActivity, and any other value opens nothing; bean supplies the courseId extra.
 */
internal class CcLoginListener(
    private val fragment: RespCourseListFragment,
    private val type: Int,
    private val bean: RespCourseTaskListBean.RowsBean.CourseListBean
) : DWLiveLoginListener {

    override fun onLogin(
        templateInfo: TemplateInfo,
        viewer: Viewer,
        roomInfo: RoomInfo,
        publishInfo: PublishInfo
    ) {
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                // classType "1" tags this login path to WaitPlayingActivity, while JoinCallback
                // sends "0" to the same screen; startTime carries fragment.startTime?.time, which
                // is null when startTime is null.
                if (type == 1) {
                    // The context is read again inside the runnable, so a fragment detached by
                    // then starts nothing.
                    fragment.context?.startActivity(
                        Intent(
                            fragment.getContext(),
                            WaitPlayingActivity::class.java
                        ).putExtra(
                            "startTime",
                            fragment.startTime?.time
                        )
                            .putExtra("classType", "1")
                            .putExtra("courseId", bean.id)
                    )
                } else if (type == 0) {
                    fragment.context?.startActivity(
                        Intent(
                            fragment.getContext(),
                            LivePlayDocActivity::class.java
                        ).putExtra("courseId", bean.id)
                    )
                }
            }
        })
    }

    /**
     * No dialog is dismissed and no playing flag is reset here; the toast is the only effect.
     */
    override fun onException(e: DWLiveException) {
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                ToastUtil.showShort(fragment.context, e.localizedMessage)
            }
        })
    }
}
