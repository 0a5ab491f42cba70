package com.intel.webrtc.base;

import org.webrtc.VideoRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Stand-in for the Intel CS WebRTC SDK's Stream: a stream's id, attributes and audio/video switches.
 * No media engine runs here, so no frame ever reaches an attached renderer.
 */
public abstract class Stream {
    public interface StreamObserver {
    }

    protected final List<StreamObserver> observers = new ArrayList<>();
    private final String id;
    private final boolean hasVideo;
    private final boolean hasAudio;
    private boolean videoEnabled;
    private boolean audioEnabled;
    private HashMap<String, String> attributes;

    protected Stream(String id, boolean hasVideo, boolean hasAudio) {
        this.id = id;
        this.hasVideo = hasVideo;
        this.hasAudio = hasAudio;
        this.videoEnabled = hasVideo;
        this.audioEnabled = hasAudio;
    }

    public String getId() {
        return id;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public void attach(VideoRenderer.Callbacks renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("renderer == null");
        }
    }

    public void detach(VideoRenderer.Callbacks renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("renderer == null");
        }
    }

    public void detach() {
    }

    /** Returns whether the video track is on afterwards (false for a stream without video). */
    public boolean enableVideo() {
        videoEnabled = hasVideo;
        return videoEnabled;
    }

    public boolean disableVideo() {
        videoEnabled = false;
        return hasVideo;
    }

    public boolean enableAudio() {
        audioEnabled = hasAudio;
        return audioEnabled;
    }

    public boolean disableAudio() {
        audioEnabled = false;
        return hasAudio;
    }
}
