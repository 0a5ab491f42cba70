/*
 * Handles the reply to the chapter exam request for CourseLessonExamFragment. Each path returns
 * early if the fragment has no activity, and otherwise dismisses the host's wait dialog. A valid
 * reply goes to fragment.success, and a connection failure offers a retry that calls getData
 * again.
 */
package com.jaltarel.ydwapp.fragments

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.CourseLessonsDetailActivity
import com.jaltarel.ydwapp.bean.CourseLessonBean.CourseLessonExam
import com.jaltarel.ydwapp.utils.ToastUtil
import com.jaltarel.ydwapp.views.MultipleStatusView
import com.jaltarel.ydwapp.views.smartRefreshLayout.SmartRefreshLayout

import java.net.ConnectException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExamCallback(val fragment: CourseLessonExamFragment) :
    Callback<CourseLessonExam> {
    override fun onFailure(call: Call<CourseLessonExam>?, t: Throwable?) {
        if (fragment.activity == null) {
            return
        }
        (fragment.activity as CourseLessonsDetailActivity).dismissCustomWaitDialog()
        fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
        // Only ConnectException switches the status view to the no-network state with a retry
        // button; other failures just end the refresh as successful and keep the current rows.
        if (t is ConnectException) {
            ToastUtil.showShort(fragment.activity, "网络已断开连接")
            fragment.view!!.findViewById<MultipleStatusView>(R.id.loadingLayout).showNoNetwork(
                ExamRetryClickListener(this)
            )
        }
    }

    override fun onResponse(
        call: Call<CourseLessonExam>?,
        response: Response<CourseLessonExam>?
    ) {
        if (fragment.activity == null) {
            return
        }
        val exam = response?.body()
        (fragment.activity as CourseLessonsDetailActivity).dismissCustomWaitDialog()
        // A reply counts as valid only when the body is present and code equals 1; otherwise a
        // short toast is shown and the refresh is ended as failed.
        if (exam != null && exam.code == 1) {
            val rows: MutableList<CourseLessonExam.RowsBean> = exam.rows
            fragment.success(rows)
        } else {
            ToastUtil.showShort(fragment.activity, "获取失败")
            fragment.view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(false)
        }
    }
}
