/*
 * Holds a status code and a list of RespCourseDetailBean entries, the same element type as
 * RespExamBean's rows; getList returns the stored list, not a copy.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 搜索结果
 */
public class RespSearchBean {

    private int code;
    private List<RespCourseDetailBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RespCourseDetailBean> getList() {
        return list;
    }

    public void setList(List<RespCourseDetailBean> list) {
        this.list = list;
    }
}
