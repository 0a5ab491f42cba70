package com.jaltarel.ydwapp.bean;

/**
 * 班级课件
 */
public class RespCourseDownloadBean {
}
