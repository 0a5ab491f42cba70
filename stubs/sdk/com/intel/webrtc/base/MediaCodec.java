package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's MediaCodec: the codec names publish and subscribe options choose from. */
public final class MediaCodec {
    private MediaCodec() {
    }

    public enum VideoCodec {
        H264, VP8, VP9
    }

    public enum AudioCodec {
        OPUS, PCMU
    }
}
