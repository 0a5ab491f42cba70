package com.bokecc.sskt.base.bean;

/* Stand-in for the CC classroom SDK's CCStartBean: whether the room's live has started, and its id. */
public class CCStartBean {
    private boolean start;
    private String liveId;

    public boolean getStart() {
        return start;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
