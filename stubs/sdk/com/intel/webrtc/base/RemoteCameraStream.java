package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's RemoteCameraStream: a remote user's camera stream. */
public class RemoteCameraStream extends RemoteStream {
    public RemoteCameraStream(String id, String remoteUserId, boolean hasVideo, boolean hasAudio) {
        super(id, remoteUserId, hasVideo, hasAudio);
    }
}
