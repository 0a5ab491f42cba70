/*
 * Holds one push message as a string type plus a lesson id, an order id and an express code.
 * Nothing here checks that the filled fields match the type.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 推送消息：type 1/3/4课程，2物流，5订单
 */
public class PushBean {

    private String type;
    private String lessonId;
    /**
     * Unlike the other ids this is an int, so it reads 0 when unset rather than null.
     */
    private int orderId;
    private String expressCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }
}
