package com.jaltarel.ydwapp.event;

/**
 * desc   : 模块详情历年真题刷新
 */
public class PastexamPaperRefreshEvent {
}
