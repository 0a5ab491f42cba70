package com.jaltarel.ydwapp.event;

/**
 * desc   : 关闭dialog页面
 */
public class CloseEvent {
}
