package com.jaltarel.ydwapp.bean;

/**
 * 按主键查询班级/课程
 */
public class ClassByPrimaryBean {
}
