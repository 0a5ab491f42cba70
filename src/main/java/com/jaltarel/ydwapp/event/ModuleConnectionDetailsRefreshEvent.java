package com.jaltarel.ydwapp.event;

/**
 * desc   : 模块详情考试刷新
 */
public class ModuleConnectionDetailsRefreshEvent {
}
