package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's ActionCallback: the result of one asynchronous action. */
public interface ActionCallback<T> {
    void onSuccess(T result);

    void onFailure(WoogeenException e);
}
