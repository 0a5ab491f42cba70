package com.intel.webrtc.conference;

/* Stand-in for the Intel CS WebRTC SDK's Region: one stream's place in the mixed stream's layout. */
public class Region {
    public final int id;
    public final String streamId;
    public final double left;
    public final double top;
    public final double relativeSize;

    Region(int id, String streamId, double left, double top, double relativeSize) {
        this.id = id;
        this.streamId = streamId;
        this.left = left;
        this.top = top;
        this.relativeSize = relativeSize;
    }
}
