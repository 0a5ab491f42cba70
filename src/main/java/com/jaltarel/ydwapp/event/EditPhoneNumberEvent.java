/*
 * Carries the new phone number as one mutable string, stored without any format check.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 手机号修改成功
 */
public class EditPhoneNumberEvent {

    private String phone;

    public EditPhoneNumberEvent(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
