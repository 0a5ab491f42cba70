package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's RemoteStream: a stream the conference server announced, with its publisher. */
public abstract class RemoteStream extends Stream {
    private final String remoteUserId;

    protected RemoteStream(String id, boolean hasVideo, boolean hasAudio) {
        this(id, null, hasVideo, hasAudio);
    }

    protected RemoteStream(String id, String remoteUserId, boolean hasVideo, boolean hasAudio) {
        super(id, hasVideo, hasAudio);
        this.remoteUserId = remoteUserId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }
}
