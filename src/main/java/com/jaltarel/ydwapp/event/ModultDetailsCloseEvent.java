package com.jaltarel.ydwapp.event;

/**
 * desc   : 模块详情退出
 */
public class ModultDetailsCloseEvent {
}
