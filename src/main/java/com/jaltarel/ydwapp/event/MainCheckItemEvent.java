/*
 * Carries the index of the home-page tab to switch to as one mutable int, with no bounds check.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 首页切换到第position个页签
 */
public class MainCheckItemEvent {

    private int position;

    public MainCheckItemEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
