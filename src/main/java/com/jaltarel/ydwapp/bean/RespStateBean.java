/*
 * Plain holder for a reply that carries only an int code and a msg string. An unset code reads 0,
 * which matches neither value the class comment names.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 通用返回：code 1成功，401/403需重新登录
 */
public class RespStateBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
