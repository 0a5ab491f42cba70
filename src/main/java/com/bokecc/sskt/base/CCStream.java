/*
 * Wraps one WebRTC Stream with user metadata and a numeric type code. updateStream stores the
 * stream and classifies it; package-private setters let code in the same package fill in the user
 * id, audio and video flags and remoteIsLocal. Media controls, renderer attach and detach, and
 * getStreamId forward to the stored stream, so updateStream must run before them. The two attach
 * and detach overloads that take a renderer turn the library's WoogeenIllegalArgumentException
 * into StreamException.
 */
package com.bokecc.sskt.base;

import android.hardware.Camera;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenIllegalArgumentException;
import com.intel.webrtc.conference.RemoteMixedStream;

public class CCStream {
    public static final int LOCAL = 0;
    public static final int REMOTE_NORMAL = 1;
    public static final int REMOTE_MIX = 2;
    public static final int REMOTE_SCREEN = 3;




    @Nullable
    private String userId;
    private boolean hasAudio;
    private boolean hasVideo;
    private boolean hasImprove;
    //是否和自己的流建立订阅关系
    private boolean remoteIsLocal = false;
    /**
     * Holds 0 (LOCAL) until updateStream assigns a real type.
     */
    private int streamType;
    private Stream stream;
    private int template= 0;
    private String userName;

    public void setTemplate(int template){
        this.template = template;
    }

    public int getTemplate(){
        return template;
    }
    void setUserid(String userId) {
        this.userId = userId;
    }

    void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean getHasImprove() {
        return hasImprove;
    }

    public void setHasImprove(boolean hasImprove) {
        this.hasImprove = hasImprove;
    }

    void updateStream(Stream stream) {
        this.stream = stream;
        // LocalCameraStream is tested first; any other stream starts as REMOTE_NORMAL and is then
        // narrowed, so a RemoteMixedStream ends as 2 and a RemoteScreenStream as 3.
        if (stream instanceof LocalCameraStream) {
            this.streamType = LOCAL;
        } else {
            this.streamType = REMOTE_NORMAL;
            if (stream instanceof RemoteMixedStream) {
                this.streamType = REMOTE_MIX;
            } else if (stream instanceof RemoteScreenStream) {
                this.streamType = REMOTE_SCREEN;
            }
        }
    }

    public boolean isRemoteIsLocal() {
        return remoteIsLocal;
    }

    void setRemoteIsLocal(boolean remoteIsLocal) {
        this.remoteIsLocal = remoteIsLocal;
    }

    Stream getStream() {
        return stream;
    }

    /**
     * 获取相机参数(仅对LocalCameraStream有效)
     *
     * @return camera参数
     */
    @Nullable
    public Camera.Parameters getCameraParameters() {
        // instanceof is false for a null stream, so this also returns null before updateStream.
        if (stream instanceof LocalCameraStream) {
            return ((LocalCameraStream) stream).getCameraParameters();
        } else {
            return null;
        }
    }

    /**
     * 设置相机参数(仅对LocalCameraStream有效)
     *
     * @param parameters 想要设置的参数设置
     */
    public void setCameraParameters(@NonNull Camera.Parameters parameters) {
        // Remote streams, and an unset stream, throw RuntimeException here.
        if (stream instanceof LocalCameraStream) {
            ((LocalCameraStream) stream).setCameraParameters(parameters);
        } else {
            throw new RuntimeException("only LocalCameraStream can setCameraParameters");
        }
    }

    public String getUserid() {
        return userId;
    }


    public void attach(CCSurfaceRenderer renderer) throws StreamException {
        try {
            // Requires updateStream to have been called; only the library's argument exception is
            // converted.
            stream.attach(renderer);
        }catch (WoogeenIllegalArgumentException e) {
            throw new StreamException(e.getMessage());
        }

    }

    public void detach(CCSurfaceRenderer renderer) throws StreamException {
        try {
            stream.detach(renderer);
        }catch (WoogeenIllegalArgumentException e) {
            throw new StreamException(e.getMessage());
        }

    }

    public void detach() {
        stream.detach();
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public void disableVideo() {
        stream.disableVideo();
    }

    public void disableAudio() {
        stream.disableAudio();
    }

    public void enableVideo() {
        stream.enableVideo();
    }

    public void enableAudio() {
        stream.enableAudio();
    }

    /**
     * Like the other forwarding methods, requires a stream set through updateStream.
     */
    public String getStreamId() {
        return stream.getId();
    }

    public int getStreamType() {
        return streamType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
