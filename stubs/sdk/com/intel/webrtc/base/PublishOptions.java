package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's PublishOptions: the bandwidth caps of a published stream. */
public class PublishOptions {
    private int maximumVideoBandwidth;
    private int maximumAudioBandwidth;

    public void setMaximumVideoBandwidth(int maximumVideoBandwidth) {
        this.maximumVideoBandwidth = maximumVideoBandwidth;
    }

    public void setMaximumAudioBandwidth(int maximumAudioBandwidth) {
        this.maximumAudioBandwidth = maximumAudioBandwidth;
    }
}
