/*
 * Holds a payment order reply: an int code, a msg string and an orderString. They are stored and
 * returned as given, with no checks.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 支付宝下单
 */
public class RespAlipayBean {

    private int code;
    private String msg;
    private String orderString;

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

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }
}
