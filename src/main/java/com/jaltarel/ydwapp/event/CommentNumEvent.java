/*
 * Carries one count of course reviews as a mutable int set on construction.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 课程评价条数
 */
public class CommentNumEvent {

    private int num;

    public CommentNumEvent(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
