// running() is protected in the activity; this proxy lives in the same package and calls it directly
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jaltarel.ydwapp.activitys

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.inf.AbsNormalEntity
import com.arialyy.aria.core.scheduler.AbsSchedulerListener

// Aria looks this class up by name
class `DownloadManagerActivity$$DownloadListenerProxy`: AbsSchedulerListener<DownloadTask, AbsNormalEntity>() {
    private lateinit var obj:DownloadManagerActivity
    /**
     * This map is never filled here, so get always returns null and every task is forwarded.
     */
    private val keyMapping:Map<String, Set<String>> = HashMap()

    /**
     * The call is forwarded when there is no key filter or when the task key is in the filter.
     */
    override fun onTaskComplete(task: DownloadTask) {
        val keys = keyMapping.get("taskComplete")
        if (keys == null)
            obj.taskComplete(task)
        else {
            if (keys.contains(task.key))
                obj.taskComplete(task)
        }
    }

    override fun onTaskRunning(task: DownloadTask) {
        val keys = keyMapping.get("running")
        if (keys == null)
            obj.running(task)
        else {
            if (keys.contains(task.key))
                obj.running(task)
        }
    }

    override fun setListener(listener: Any?) {
        // obj must be set before any callback fires. A listener that is not this activity fails
        // the cast.
        obj = listener as DownloadManagerActivity
    }
}
