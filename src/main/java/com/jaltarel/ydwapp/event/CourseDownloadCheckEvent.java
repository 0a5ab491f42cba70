/*
 * Pairs a download-page tab index with an action code as two mutable ints. Neither value is
 * range-checked, so codes outside 0 to 2 pass through unchanged.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 课程下载页全选/取消/下载，index为页签，type：0取消全选，1全选，2下载
 */
public class CourseDownloadCheckEvent {

    private int index;
    private int type;

    public CourseDownloadCheckEvent(int index, int type) {
        this.index = index;
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
