/*
 * Holds one payStatus string, which is null until set and not checked.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 京东支付结果
 */
public class JdPayBean {

    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }
}
