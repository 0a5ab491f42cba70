// running() is protected in App; this proxy lives in the same package and calls it directly
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.jaltarel.ydwapp

import com.arialyy.aria.core.download.DownloadTask
import com.arialyy.aria.core.inf.AbsNormalEntity
import com.arialyy.aria.core.scheduler.AbsSchedulerListener

// Aria looks this class up by name when App registers; every task's progress and completion reach App
class `App$$DownloadListenerProxy` : AbsSchedulerListener<DownloadTask, AbsNormalEntity>() {
    private lateinit var obj: App

    override fun onTaskRunning(task: DownloadTask) {
        obj.running(task)
    }

    override fun onTaskComplete(task: DownloadTask) {
        obj.taskComplete(task)
    }

    override fun setListener(listener: Any?) {
        obj = listener as App
    }
}
