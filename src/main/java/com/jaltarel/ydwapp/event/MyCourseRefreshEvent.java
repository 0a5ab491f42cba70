package com.jaltarel.ydwapp.event;

/**
 * desc   : 我的课程刷新
 */
public class MyCourseRefreshEvent {
}
