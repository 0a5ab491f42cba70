package com.intel.webrtc.conference;

/* Stand-in for the Intel CS WebRTC SDK's RecordAck: the server's answer to a recording request. */
public class RecordAck {
}
