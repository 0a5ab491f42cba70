/*
 * Carries a status code plus a list of date strings; getList returns the stored list itself, not a
 * copy.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 有课程的日期
 */
public class RespDateBean {

    private int code;
    private List<String> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
