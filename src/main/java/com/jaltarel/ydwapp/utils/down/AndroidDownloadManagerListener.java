package com.jaltarel.ydwapp.utils.down;

/**
 * AndroidDownloadManager的监听接口
 */

public  interface AndroidDownloadManagerListener {

    // 准备
    void onPrepare();

    // 成功
    void onSuccess(String path);

    // 失败
    void onFailed(Throwable e);

}
