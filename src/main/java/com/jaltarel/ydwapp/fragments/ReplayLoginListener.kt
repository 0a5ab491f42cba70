/*
 * Handles the result of a replay login for one course row. On success it dismisses the fragment's
 * dialog and opens ReplayPlayDocActivity. On failure it prints the stack trace, dismisses the
 * dialog and clears Constant.isPlaying.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import com.bokecc.sdk.mobile.live.Exception.DWLiveException
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.sobot.chat.core.http.OkHttpUtils
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean
import com.jaltarel.ydwapp.cclive.activity.ReplayPlayDocActivity
import com.jaltarel.ydwapp.cclive.util.Constant

internal class ReplayLoginListener(
    private val fragment: RespCourseListFragment,
    private val bean: RespCourseTaskListBean.RowsBean.CourseListBean
) : DWLiveReplayLoginListener {

    override fun onException(exception: DWLiveException) {
        // The trace is printed on the calling thread; only the dialog and flag changes are posted.
        exception.printStackTrace()
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                fragment.customeDialog?.dismiss()
                Constant.isPlaying = false
            }
        })
    }

    override fun onLogin(templateInfo: TemplateInfo) {
        OkHttpUtils.runOnUiThread(object : Runnable {
            override fun run() {
                fragment.customeDialog?.dismiss()
                // bean.id is sent twice, once as courseId in its own type and once as
                // courseLesperiodId in string form, while classId comes from the fragment's
                // courseId rather than from the row.
                fragment.context?.startActivity(
                    Intent(
                        fragment.context,
                        ReplayPlayDocActivity::class.java
                    ).putExtra("courseId", bean.id)
                        .putExtra("classId", fragment.courseId)
                        .putExtra("courseLesperiodId", bean.id.toString())
                )
            }
        })
    }
}
