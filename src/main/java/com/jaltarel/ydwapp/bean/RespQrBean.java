/*
 * Holds a status code and one classQrcode String, which stays null until set; no decoding or
 * validation happens here.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 班级群二维码
 */
public class RespQrBean {

    private int code;
    private String classQrcode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getClassQrcode() {
        return classQrcode;
    }

    public void setClassQrcode(String classQrcode) {
        this.classQrcode = classQrcode;
    }
}
