package com.intel.webrtc.conference;

/* Stand-in for the Intel CS WebRTC SDK's ExternalOutputAck: the server's answer to an external (RTMP) output request. */
public class ExternalOutputAck {
}
