/*
 * Carries one video download update: a text, a long position, an int type and a file path, all
 * mutable and stored as given.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 视频下载进度（type 0）或下载完成（type 1）
 */
public class DownInfoEvent {

    private String content;
    /**
     * A long, so positions past the int limit of 2,147,483,647 still fit.
     */
    private long position;
    private int type;
    private String path;

    /**
     * Nothing ties the fields to type, so a progress event can still carry a path.
     */
    public DownInfoEvent(String content, long position, int type, String path) {
        this.content = content;
        this.position = position;
        this.type = type;
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
