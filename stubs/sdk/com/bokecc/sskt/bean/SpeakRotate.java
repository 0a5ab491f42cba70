package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's SpeakRotate: the room's speaking-turn rotation. */
public class SpeakRotate {
    private int amount;
    private int period;
    private int status;

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
