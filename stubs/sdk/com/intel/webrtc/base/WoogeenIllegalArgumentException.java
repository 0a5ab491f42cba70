package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's WoogeenIllegalArgumentException: a bad argument to a stream. */
public class WoogeenIllegalArgumentException extends WoogeenException {
    public WoogeenIllegalArgumentException(String message) {
        super(message);
    }
}
