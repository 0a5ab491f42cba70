package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's Count: the number of users in the room. */
public class Count {
    private int audienceCount;
    private int classCount;

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }
}
