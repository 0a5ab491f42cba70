package com.intel.webrtc.base;

import android.hardware.Camera;

/*
 * Stand-in for the Intel CS WebRTC SDK's LocalCameraStream. No camera or media engine is here: making one
 * reports that absence, so callers take their failure path.
 */
public class LocalCameraStream extends Stream {
    public LocalCameraStream(LocalCameraStreamParameters parameters) throws WoogeenException {
        super(null, false, false);
        throw new WoogeenException("没有可用的摄像头");
    }

    public Camera.Parameters getCameraParameters() {
        return null;
    }

    public void setCameraParameters(Camera.Parameters parameters) {
    }

    public void switchCamera(ActionCallback<Boolean> callback) {
        callback.onFailure(new WoogeenException("没有可用的摄像头"));
    }

    public void close() {
    }
}
