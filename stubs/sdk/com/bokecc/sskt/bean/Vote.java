package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's Vote: an answer card (quiz) started in the room. */
public class Vote {
    private String publisherId;
    private int voteCount;
    private String voteId;
    private int voteType;

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }
}
