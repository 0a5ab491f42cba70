/*
 * Carries one phone number string; toString returns that field directly, so it yields null before
 * setPhone is called.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 购买时填写的手机号
 */
public class CourseBuyBean {

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return phone;
    }
}
