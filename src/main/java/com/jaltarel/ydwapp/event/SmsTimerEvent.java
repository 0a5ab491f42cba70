/*
 * Carries the seconds left on the SMS code countdown in one mutable int named position.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 短信验证码倒计时秒数
 */
public class SmsTimerEvent {

    private int position;

    public SmsTimerEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
