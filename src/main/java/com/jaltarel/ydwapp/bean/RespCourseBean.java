/*
 * Holds a class list reply: an int code and rows of RespCourseDetailBean, returned as the same
 * list reference a caller set.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 班级列表
 */
public class RespCourseBean {

    private int code;
    private List<RespCourseDetailBean> rows;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RespCourseDetailBean> getRows() {
        return rows;
    }

    public void setRows(List<RespCourseDetailBean> rows) {
        this.rows = rows;
    }
}
