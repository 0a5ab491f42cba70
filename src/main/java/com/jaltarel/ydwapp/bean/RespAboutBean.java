package com.jaltarel.ydwapp.bean;

/**
 * 关于我们
 */
public class RespAboutBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
