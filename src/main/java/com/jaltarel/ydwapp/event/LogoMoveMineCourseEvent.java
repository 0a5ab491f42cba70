/*
 * Carries a floating icon's left, top, right and bottom edges for the my-courses page as mutable
 * ints.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 悬浮图标在我的课程页的位置
 */
public class LogoMoveMineCourseEvent {

    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * Edges are stored as given. Nothing checks that right is at least left or bottom at least
     * top, so right minus left can come out negative.
     */
    public LogoMoveMineCourseEvent(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
