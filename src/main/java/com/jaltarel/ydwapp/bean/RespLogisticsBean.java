/*
 * Holds tracking data for one shipment: the express code, type, icon and state at the top, plus a
 * list of ListBean steps, each with msg, date and time strings. The list keeps whatever order it
 * was set in; no sorting happens here, and getList returns the stored list itself.
 */
package com.jaltarel.ydwapp.bean;

import java.util.List;

/**
 * 物流信息
 */
public class RespLogisticsBean {

    private int code;
    private String expressCode;
    private String expressType;
    private String icon;
    /**
     * state is a String, unlike the int code above, so its values are compared as text with
     * equals.
     */
    private String state;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String msg;
        /**
         * date and time are kept as two separate Strings with no parsing, so a combined timestamp
         * must be built from both.
         */
        private String date;
        private String time;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
