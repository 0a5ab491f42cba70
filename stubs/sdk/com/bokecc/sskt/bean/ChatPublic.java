package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's ChatPublic: one chat message with its sender. */
public class ChatPublic {
    private ChatMsg msg;
    private User from;

    public void setMsg(ChatMsg msg) {
        this.msg = msg;
    }

    public void setFrom(User from) {
        this.from = from;
    }
}
