package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's UserSetting: what a user is allowed to do in the room. */
public class UserSetting {
    private boolean handUp;
    private boolean allowChat;
    private boolean allowVideo;
    private boolean allowAudio;
    private boolean allowDraw;
    private boolean allowAssistant;

    public UserSetting() {
    }

    public UserSetting(boolean allowChat, boolean allowVideo, boolean allowAudio) {
        this.allowChat = allowChat;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
    }

    public UserSetting(boolean allowChat, boolean allowVideo, boolean allowAudio, boolean allowDraw, boolean allowAssistant) {
        this.allowChat = allowChat;
        this.allowVideo = allowVideo;
        this.allowAudio = allowAudio;
        this.allowDraw = allowDraw;
        this.allowAssistant = allowAssistant;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }
}
