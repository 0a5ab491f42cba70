package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's SendReward: a reward (cup or flower) sent to a user. */
public class SendReward {
    private String rewardId;
    private String userId;
    private String userName;
    private String pusherId;

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPusherId(String pusherId) {
        this.pusherId = pusherId;
    }
}
