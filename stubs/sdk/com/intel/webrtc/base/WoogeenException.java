package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's WoogeenException: a conference or stream action failed. */
public class WoogeenException extends Exception {
    public WoogeenException(String message) {
        super(message);
    }
}
