package com.bokecc.sskt.bean;

import org.json.JSONObject;

/* Stand-in for the CC classroom SDK's CCInteractBean: what the room login answers: the room, its settings and the user in it. */
public class CCInteractBean {
    private SpeakRotate speakRotate;
    private int doubleTechSwitch;
    private String techRoomId;
    private boolean hasMedia;
    private JSONObject audio;
    private JSONObject video;
    private String chatURL;
    private String docServer;
    private String pushUrl;
    private String liveToken;
    private int liveStatus;
    private String liveTime;
    private String userName;
    private String userId;
    private String userRole;
    private String userSessionId;
    private int roomMaxMaiCount;
    private int vunionCount;
    private String followId;
    private boolean aollowChat;
    private long startTime;
    private long lastTime;
    private UserSetting userSetting;
    private int showExit;
    private String videZoom;
    private String areaCode;
    private String isp;
    private String videoId;
    private int mediaType;
    private int assistantSwitch;
    private int manualRecord;
    private int cdnSwitcht;
    private Room room;
    private int mediaMode;
    private int lianmaiMode;
    private int talkerBitrate;
    private int presenterBitrate;
    private int template;
    private boolean allAllowAudio;

    public String getUserId() {
        return userId;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.speakRotate = speakRotate;
    }

    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.doubleTechSwitch = doubleTechSwitch;
    }

    public void setTechRoomId(String techRoomId) {
        this.techRoomId = techRoomId;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public void setAudio(JSONObject audio) {
        this.audio = audio;
    }

    public void setVideo(JSONObject video) {
        this.video = video;
    }

    public void setChatURL(String chatURL) {
        this.chatURL = chatURL;
    }

    public void setDocServer(String docServer) {
        this.docServer = docServer;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserSessionId(String userSessionId) {
        this.userSessionId = userSessionId;
    }

    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.roomMaxMaiCount = roomMaxMaiCount;
    }

    public void setVunionCount(int vunionCount) {
        this.vunionCount = vunionCount;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public void setAollowChat(boolean aollowChat) {
        this.aollowChat = aollowChat;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.userSetting = userSetting;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public void setVideZoom(String videZoom) {
        this.videZoom = videZoom;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setAssistantSwitch(int assistantSwitch) {
        this.assistantSwitch = assistantSwitch;
    }

    public void setManualRecord(int manualRecord) {
        this.manualRecord = manualRecord;
    }

    public void setCdnSwitcht(int cdnSwitcht) {
        this.cdnSwitcht = cdnSwitcht;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public void setMediaMode(int mediaMode) {
        this.mediaMode = mediaMode;
    }

    public void setLianmaiMode(int lianmaiMode) {
        this.lianmaiMode = lianmaiMode;
    }

    public void setTalkerBitrate(int talkerBitrate) {
        this.talkerBitrate = talkerBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.presenterBitrate = presenterBitrate;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        this.allAllowAudio = allAllowAudio;
    }
}
