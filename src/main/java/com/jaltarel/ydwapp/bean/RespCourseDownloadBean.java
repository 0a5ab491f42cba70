package com.jaltarel.ydwapp.bean;

/**
 * 班级课件
 */
public class RespCourseDownloadBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
