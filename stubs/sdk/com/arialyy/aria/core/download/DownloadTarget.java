// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria): one download, known by its address (the task
// key). start() downloads to the file path given, or to the one recorded for the address before, carrying on from
// what the file already holds.
package com.arialyy.aria.core.download;

public class DownloadTarget {
    private final String url;
    private String filePath;

    DownloadTarget(String url) {
        this.url = url;
    }

    public DownloadTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public void start() {
        Downloads.start(url, filePath);
    }

    /** Pauses: the part downloaded stays, and start() carries on from it. */
    public void stop() {
        Downloads.stop(url);
    }

    /** Stops and forgets the download; removeFile deletes its file too. */
    public void cancel(boolean removeFile) {
        Downloads.cancel(url, removeFile);
    }

    /** Stops and forgets the download; its file stays. */
    public void removeRecord() {
        Downloads.cancel(url, false);
    }
}
