/*
 * Carries the index of one chapter to open as a mutable int; no bounds check is made.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 展开的章节位置
 */
public class ExpandOpenEvent {

    private int position;

    public ExpandOpenEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
