package com.intel.webrtc.conference;

/* Stand-in for the Intel CS WebRTC SDK's RecordOptions: which recorder a recording request is about. */
public class RecordOptions {
    private String recorderId;

    public void setRecorderId(String recorderId) {
        this.recorderId = recorderId;
    }
}
