package com.bokecc.sskt.base.bean;

/* Stand-in for the CC classroom SDK's CCBaseBean: what the live-classroom login answers: ids, tokens and message server. */
public class CCBaseBean {
    private String roomid;
    private String userid;
    private String sessionid;
    private int liveStatusAtJoin;
    private String token;
    private String baseJson;
    private String isp;
    private String userName;
    private String userRole;
    private String otherToken;
    private String newMqServer;
    private String mqServerToken;
    private String liveId;

    public String getRoomid() {
        return roomid;
    }

    public String getIsp() {
        return isp;
    }

    public String getToken() {
        return token;
    }

    public String getOtherToken() {
        return otherToken;
    }

    public String getNewMqServer() {
        return newMqServer;
    }

    public String getMqServerToken() {
        return mqServerToken;
    }

    public String getUserid() {
        return userid;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setLiveStatusAtJoin(int liveStatusAtJoin) {
        this.liveStatusAtJoin = liveStatusAtJoin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBaseJson(String baseJson) {
        this.baseJson = baseJson;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setOtherToken(String otherToken) {
        this.otherToken = otherToken;
    }

    public void setNewMqServer(String newMqServer) {
        this.newMqServer = newMqServer;
    }

    public void setMqServerToken(String mqServerToken) {
        this.mqServerToken = mqServerToken;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
