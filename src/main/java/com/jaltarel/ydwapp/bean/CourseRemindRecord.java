/*
 * Stores a time string, a hasRemind flag and a data string. hasRemind starts false, and its getter
 * is named getHasRemind rather than isHasRemind.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 当天是否已提醒过课程
 */
public class CourseRemindRecord {

    private String time;
    private boolean hasRemind;
    private String data;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean getHasRemind() {
        return hasRemind;
    }

    public void setHasRemind(boolean hasRemind) {
        this.hasRemind = hasRemind;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
