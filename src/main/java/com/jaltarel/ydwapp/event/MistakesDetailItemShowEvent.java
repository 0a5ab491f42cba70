/*
 * Carries, as one unchecked mutable int, the index of the question to show in the mistakes detail
 * view.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 错题详情显示第position题
 */
public class MistakesDetailItemShowEvent {

    private int position;

    public MistakesDetailItemShowEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
