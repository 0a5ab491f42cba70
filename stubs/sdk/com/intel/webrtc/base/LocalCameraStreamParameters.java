package com.intel.webrtc.base;

/* Stand-in for the Intel CS WebRTC SDK's LocalCameraStreamParameters: what a local camera stream asks for. */
public class LocalCameraStreamParameters {
    public enum CameraType {
        FRONT, BACK
    }

    private final boolean video;
    private final boolean audio;
    private int width;
    private int height;
    private int fps;
    private CameraType camera = CameraType.FRONT;

    /** The third flag (callers pass true) changes nothing here. */
    public LocalCameraStreamParameters(boolean video, boolean audio, boolean flag) {
        this.video = video;
        this.audio = audio;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setCamera(CameraType camera) {
        this.camera = camera;
    }
}
