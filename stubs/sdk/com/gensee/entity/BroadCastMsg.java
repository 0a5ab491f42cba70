// Stand-in for Gensee's room broadcast message (com.gensee.entity.BroadCastMsg); time in seconds.
package com.gensee.entity;

public class BroadCastMsg {
    private String content;
    private long senderId;
    private long time;

    public String getContent() {
        return content;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getTime() {
        return time;
    }
}
