/*
 * Integer codes stored in the downloadStatus column of download_info; a download moves between
 * WAIT, PREPARE, LOADING, PAUSE, COMPLETE and FAIL.
 */
package com.jaltarel.ydwapp.utils.download;

public class DownloadStatus {
    /**
     * 等待
     */
    public static final int WAIT = 42;
    /**
     * 准备
     */
    public static final int PREPARE = 43;
    /**
     * 下载中
     */
    public static final int LOADING = 44;
    /**
     * 暂停
     */
    public static final int PAUSE = 45;
    /**
     * 完成
     */
    public static final int COMPLETE = 46;
    /**
     * 下载失败
     */
    public static final int FAIL = 47;
}
