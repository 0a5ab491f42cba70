// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria): the base of the generated
// X$$DownloadListenerProxy classes, which forward a task's progress, completion and failure to the registered object
// X given through setListener. ENTITY is named by the proxies only.
package com.arialyy.aria.core.scheduler;

public abstract class AbsSchedulerListener<TASK, ENTITY> {
    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    public void onTaskFail(TASK task) {
    }

    public abstract void setListener(Object obj);
}
