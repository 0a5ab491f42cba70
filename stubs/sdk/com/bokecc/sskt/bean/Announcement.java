package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's Announcement: a room announcement and what was done to it. */
public class Announcement {
    private String action;
    private String msg;

    public void setAction(String action) {
        this.action = action;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
