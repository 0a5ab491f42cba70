package com.jaltarel.ydwapp.bean;

/**
 * 按主键查询班级/课程
 */
public class ClassByPrimaryBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
