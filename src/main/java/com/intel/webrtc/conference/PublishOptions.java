/*
 * Extends the base publish options with optional video and audio codec choices. Each codec starts
 * as null, and its setter ignores a null argument after logging a warning, so a codec that has
 * been set can be replaced but never cleared.
 */
package com.intel.webrtc.conference;

import android.util.Log;

import com.intel.webrtc.base.MediaCodec;

/**
 * This is inherited from {@link com.intel.webrtc.base.PublishOptions} and adds
 * option to set video/audio codec.
 */
public class PublishOptions extends com.intel.webrtc.base.PublishOptions {
    private static final String TAG = "WooGeen-ConferencePublishOptions";

    /**
     * Null means no codec was chosen; it stays null until a non-null codec is passed to the
     * setter.
     */
    private MediaCodec.VideoCodec videoCodec = null;
    private MediaCodec.AudioCodec audioCodec = null;

    public MediaCodec.VideoCodec getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(MediaCodec.VideoCodec videoCodec) {
        if (videoCodec == null){
            Log.w(TAG, "Cannot set video codec to null.");
            return;
        }
        this.videoCodec = videoCodec;
    }

    public MediaCodec.AudioCodec getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(MediaCodec.AudioCodec audioCodec) {
        if (audioCodec == null){
            Log.w(TAG, "Cannot set audio codec to null.");
            return;
        }
        this.audioCodec = audioCodec;
    }

}
