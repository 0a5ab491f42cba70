/*
 * Pairs a subscribed CCStream with its user's id, role, name and permission flags. Renderer attach
 * and detach calls are forwarded to the wrapped stream, and each throws StreamException while no
 * stream has been set, so setRemoteStream must come first. The stream id and stream type queries
 * tolerate a missing stream instead of throwing.
 */
package com.bokecc.sskt;

import com.bokecc.sskt.base.CCStream;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;

public class SubscribeRemoteStream {
    private String userId;
    private int userRole;
    private String userName;
    /**
     * 该流是否允许语音
     */
    private boolean allowAudio;
    /**
     * 该流是否允许视频
     */
    private boolean allowVideo;

    /**
     * 该流是否允许拥有画笔权限
     */
    private boolean allowDraw;
    /**
     * 是否是老师
     */
    private boolean setupTeacher;
    /**
     * 该流是否上锁
     */
    private boolean lock;

    private CCStream remoteStream;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public CCStream getRemoteStream() {
        return remoteStream;
    }

    public void setRemoteStream(CCStream remoteStream) {
        this.remoteStream = remoteStream;
    }

    public boolean isAllowAudio() {
        return allowAudio;
    }

    public void setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
    }

    public boolean isAllowVideo() {
        return allowVideo;
    }

    public void setAllowVideo(boolean allowVideo) {
        this.allowVideo = allowVideo;
    }

    public boolean isAllowDraw() {
        return allowDraw;
    }

    public void setAllowDraw(boolean allowDraw) {
        this.allowDraw = allowDraw;
    }

    public boolean isSetupTeacher() {
        return setupTeacher;
    }

    public void setSetupTeacher(boolean setupTeacher) {
        this.setupTeacher = setupTeacher;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        // Checked here so that a missing stream surfaces as the SDK's checked StreamException
        // rather than as a NullPointerException.
        if (remoteStream == null) {
            throw new StreamException("mRemoteStream == null");
        }
        remoteStream.attach(renderer);
    }

    public void detach(CCSurfaceRenderer renderer) throws StreamException {
        if (remoteStream == null) {
            throw new StreamException("mRemoteStream == null");
        }
        remoteStream.detach(renderer);
    }

    /**
     * Uses the stream's no-argument detach, as opposed to removing one given renderer.
     */
    public void detach() throws StreamException {
        if (remoteStream == null) {
            throw new StreamException("mRemoteStream == null");
        }
        remoteStream.detach();
    }

    /**
     * True both when no stream is set and when the stream type is 0 (CCStream.LOCAL), so an empty
     * wrapper counts as a local camera stream.
     */
    public boolean isLocalCameraStream() {
        return remoteStream == null || remoteStream.getStreamType() == 0;
    }

    public String getStreamId() {
        // Yields null rather than throwing when no stream has been set.
        if (remoteStream == null) return null;
        return remoteStream.getStreamId();
    }
}
