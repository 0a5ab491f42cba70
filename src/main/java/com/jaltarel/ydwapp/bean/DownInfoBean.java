/*
 * Carries a vodId, a position and a path, all set through the constructor and changeable through
 * the setters.
 */
package com.jaltarel.ydwapp.bean;

/**
 * 视频下载进度/完成消息
 */
public class DownInfoBean {

    private String vodId;
    private long position;
    private String path;

    /**
     * position is taken as an int here but stored as a long, so values above Integer.MAX_VALUE can
     * only be set through setPosition.
     */
    public DownInfoBean(String vodId, int position, String path) {
        this.vodId = vodId;
        this.position = position;
        this.path = path;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
