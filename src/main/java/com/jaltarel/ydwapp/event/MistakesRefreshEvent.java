package com.jaltarel.ydwapp.event;

/**
 * 数据刷新
 */
public class MistakesRefreshEvent {
}
