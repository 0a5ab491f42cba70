// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria): what Aria.download(obj) gives. register() has
// obj told of the downloads' progress and completion through its generated listener proxy; load(url) picks a
// download by its address.
package com.arialyy.aria.core.download;

public class DownloadReceiver {
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    public void register() {
        Downloads.register(obj);
    }

    public void unRegister() {
        Downloads.unRegister(obj);
    }

    /** Starts again every recorded download that has not completed. */
    public void resumeAllTask() {
        Downloads.resumeAll();
    }

    public void stopAllTask() {
        Downloads.stopAll();
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }
}
