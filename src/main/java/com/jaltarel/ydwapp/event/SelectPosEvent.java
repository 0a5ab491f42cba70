/*
 * Pairs a filter category code with the index chosen within it, as two mutable ints. A receiver
 * needs both to know which list the index refers to.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 筛选项选中，type为筛选类别
 */
public class SelectPosEvent {

    private int type;
    private int position;

    public SelectPosEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
