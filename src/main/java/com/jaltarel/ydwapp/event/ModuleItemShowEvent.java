/*
 * Carries the index of the question the exercise page should show, held in one mutable int field.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 做题页显示第position题
 */
public class ModuleItemShowEvent {

    private int position;

    public ModuleItemShowEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
