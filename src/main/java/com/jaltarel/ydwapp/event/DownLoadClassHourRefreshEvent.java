package com.jaltarel.ydwapp.event;

/**
 * desc   :下载课时列表刷新
 */
public class DownLoadClassHourRefreshEvent {
}
