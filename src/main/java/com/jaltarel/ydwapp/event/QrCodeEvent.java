/*
 * Carries a finished QR image download as three mutable strings: the source URL, the task name and
 * the local download path.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 二维码图片下载完成
 */
public class QrCodeEvent {

    private String url;
    private String taskName;
    private String downloadPath;

    /**
     * Stored exactly as passed; nothing checks that the path exists or that the URL is well
     * formed.
     */
    public QrCodeEvent(String url, String taskName, String downloadPath) {
        this.url = url;
        this.taskName = taskName;
        this.downloadPath = downloadPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
