package com.jaltarel.ydwapp.event;

/**
 * desc   : 下载资料刷新
 */
public class DownLoadMaterialRefreshEvent {
}
