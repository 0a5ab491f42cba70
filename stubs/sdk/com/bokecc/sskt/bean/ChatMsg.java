package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's ChatMsg: the content of one chat message. */
public class ChatMsg {
    private String msg;
    private String time;
    private int type;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
