package com.intel.webrtc.conference;

import org.webrtc.PeerConnection;

import java.util.List;

/* Stand-in for the Intel CS WebRTC SDK's ConferenceClientConfiguration: the ICE servers a conference client would use. */
public class ConferenceClientConfiguration {
    private List<PeerConnection.IceServer> iceServers;

    public void setIceServers(List<PeerConnection.IceServer> iceServers) {
        this.iceServers = iceServers;
    }
}
