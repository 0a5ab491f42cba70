package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's RemoteScreenStream: a remote user's shared screen. */
public class RemoteScreenStream extends RemoteStream {
    public RemoteScreenStream(String id, String remoteUserId, boolean hasVideo, boolean hasAudio) {
        super(id, remoteUserId, hasVideo, hasAudio);
    }
}
