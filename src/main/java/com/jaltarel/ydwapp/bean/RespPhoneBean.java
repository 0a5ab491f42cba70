/*
 * Holds two independent int status codes, code and codeWx; each reads 0 until set.
 */
package com.jaltarel.ydwapp.bean;

public class RespPhoneBean {

    private int code;
    private int codeWx;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCodeWx() {
        return codeWx;
    }

    public void setCodeWx(int codeWx) {
        this.codeWx = codeWx;
    }
}
