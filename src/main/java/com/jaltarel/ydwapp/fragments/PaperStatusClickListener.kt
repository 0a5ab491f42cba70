/*
 * Routes a tap to a screen chosen by the row model's userPaperStatus, passing the row id as
 * lesperiodId and "AfterJobActivity" as fromActivity. ButtonUtils drops rapid repeat taps before
 * any routing. A null model, a null status or a status outside "1" to "5" does nothing.
 */
package com.jaltarel.ydwapp.fragments

import android.content.Intent
import android.view.View
import com.jaltarel.ydwapp.activitys.ModuleDetailsActivity
import com.jaltarel.ydwapp.activitys.ProfessionalEthicsActivity
import com.jaltarel.ydwapp.adapter.baseAdapter.SmartViewHolder
import com.jaltarel.ydwapp.bean.RespCourseTaskListBean
import com.jaltarel.ydwapp.utils.ButtonUtils
import com.jaltarel.ydwapp.utils.ToastUtil

/**
 * Clicking the view this is attached to (the row's tv_question) opens the page that matches the
 * user's paper status.
 */
internal class PaperStatusClickListener(
    private val fragment: RespCourseListFragment,
    private val holder: SmartViewHolder?,
    private val model: RespCourseTaskListBean.RowsBean.CourseListBean?
) : View.OnClickListener {

    override fun onClick(view: View?) {
                    // Checked first so a quick double tap cannot start the same screen twice.
                    if (ButtonUtils.isFastDoubleClick()) {
                        return
                    }
                    // Open the page that matches the user's paper status
                    if (model?.userPaperStatus != null) {
                        // Status and optStatus do not map one to one: status "1" sends optStatus
                        // "4", while status "4" sends optStatus "1".
                        if (model.userPaperStatus == "1") {
                            // lesperiodId is the row id as a string, e.g. id 42 becomes "42"; a
                            // null fragment.activity starts nothing.
                            fragment.activity?.startActivity(
                                Intent(
                                    fragment.activity,
                                    ModuleDetailsActivity::class.java
                                ).putExtra("lesperiodId", model.id.toString())
                                    .putExtra("optStatus", "4")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        } else if (model.userPaperStatus == "2") {
                            // Status "2" opens no screen and only shows a short message asking the
                            // user to wait while the teacher reviews the paper.
                            ToastUtil.showShort(fragment.activity, "老师正在批注中，请耐心等待～")
                        } else if (model.userPaperStatus == "3") {
                            // Status "3" is the only branch that also passes a title extra, and
                            // its optStatus is "3".
                            fragment.activity?.startActivity(
                                Intent(
                                    fragment.activity,
                                    ModuleDetailsActivity::class.java
                                ).putExtra("lesperiodId", model.id.toString())
                                    .putExtra("title", "课后作业")
                                    .putExtra("optStatus", "3")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        } else if (model.userPaperStatus == "4") {
                            // Status "4" sends the same optStatus "1" as status "5", but to
                            // ModuleDetailsActivity.
                            fragment.activity?.startActivity(
                                Intent(
                                    fragment.activity,
                                    ModuleDetailsActivity::class.java
                                ).putExtra("lesperiodId", model.id.toString())
                                    .putExtra("optStatus", "1")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        } else if (model.userPaperStatus == "5") {
                            // Status "5" is the only one routed to ProfessionalEthicsActivity.
                            fragment.activity?.startActivity(
                                Intent(
                                    fragment.activity,
                                    ProfessionalEthicsActivity::class.java
                                ).putExtra("lesperiodId", model.id.toString())
                                    .putExtra("optStatus", "1")
                                    .putExtra("fromActivity", "AfterJobActivity")
                            )
                        }
                    }
    }

}
