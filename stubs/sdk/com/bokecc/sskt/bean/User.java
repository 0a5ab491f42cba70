package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's User: a user in the room, with their speaking state and rewards. */
public class User {
    private String userId;
    private String userName;
    private int userRole;
    private String userAvatar;
    private String userIp;
    private String streamId;
    private int platForm;
    private int lianmaiStatus;
    private String requestTime;
    private String publishTime;
    private String socketId;
    private boolean lock;
    private boolean upmai;
    private boolean downmai;
    private UserSetting userSetting;
    private boolean sendCup;
    private boolean sendFlower;
    private int lianmaiStatusPre;
    private int cupIndex;
    private int flowerIndex;

    public int getLianmaiStatus() {
        return lianmaiStatus;
    }

    public int getLianmaiStatusPre() {
        return lianmaiStatusPre;
    }

    public UserSetting getUserSetting() {
        return userSetting;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getSendCup() {
        return sendCup;
    }

    public int getCupIndex() {
        return cupIndex;
    }

    public boolean getSendFlower() {
        return sendFlower;
    }

    public int getFlowerIndex() {
        return flowerIndex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setLianmaiStatus(int lianmaiStatus) {
        this.lianmaiStatus = lianmaiStatus;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setSocketId(String socketId) {
        this.socketId = socketId;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void setUpmai(boolean upmai) {
        this.upmai = upmai;
    }

    public void setDownmai(boolean downmai) {
        this.downmai = downmai;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public void setSendCup(boolean sendCup) {
        this.sendCup = sendCup;
    }

    public void setSendFlower(boolean sendFlower) {
        this.sendFlower = sendFlower;
    }

    public void setLianmaiStatusPre(int lianmaiStatusPre) {
        this.lianmaiStatusPre = lianmaiStatusPre;
    }

    public void setCupIndex(int cupIndex) {
        this.cupIndex = cupIndex;
    }

    public void setFlowerIndex(int flowerIndex) {
        this.flowerIndex = flowerIndex;
    }
}
