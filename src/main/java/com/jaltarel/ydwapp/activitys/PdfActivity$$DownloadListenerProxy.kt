/*
 * Each callback looks up a set of task keys stored under the handler's name and forwards a task
 * only if its key is in that set, or forwards every task when no set is stored. Because obj is
 * read with !!, a callback that arrives before setListener throws.
 */
package com.jaltarel.ydwapp.activitys

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.inf.AbsNormalEntity
import com.arialyy.aria.core.scheduler.AbsSchedulerListener

import java.util.HashMap

/**
 * Forwards Aria completion and failure callbacks to PdfActivity.taskComplete and taskFail.
 * setListener must be called first.
 */
class `PdfActivity$$DownloadListenerProxy` : AbsSchedulerListener<DownloadTask, AbsNormalEntity>() {
    private var obj: PdfActivity? = null
    /**
     * No code here adds entries, so both lookups find no set and every completed or failed task
     * reaches the activity.
     */
    private val keyMapping: MutableMap<String, Set<String>> = HashMap()

    override fun onTaskComplete(task: DownloadTask) {
        val keys = keyMapping["taskComplete"]
        if (keys != null) {
            if (keys.contains(task.key)) {
                obj!!.taskComplete(task)
            }
        } else {
            obj!!.taskComplete(task)
        }
    }

    override fun onTaskFail(task: DownloadTask) {
        val keys = keyMapping["taskFail"]
        if (keys != null) {
            if (keys.contains(task.key)) {
                obj!!.taskFail(task)
            }
        } else {
            obj!!.taskFail(task)
        }
    }

    override fun setListener(obj: Any) {
        this.obj = obj as PdfActivity
    }
}
