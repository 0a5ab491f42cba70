/*
 * Mutable holder that keeps a SubscribeRemoteStream, a CCSurfaceRenderer and a black-stream flag
 * together; nothing is set at construction, so stream and renderer stay null and the flag false
 * until the setters run.
 */
package com.jaltarel.ydwapp.cclive.entity;

import com.bokecc.sskt.SubscribeRemoteStream;
import com.bokecc.sskt.base.renderer.CCSurfaceRenderer;

public class VideoStreamView {

    private boolean isBlackStream;
    private SubscribeRemoteStream mStream;
    private CCSurfaceRenderer mRenderer;

    public boolean getBlackStream() {
        return isBlackStream;
    }

    public void setBlackStream(boolean blackStream) {
        isBlackStream = blackStream;
    }

    public SubscribeRemoteStream getStream() {
        return mStream;
    }

    public void setStream(SubscribeRemoteStream stream) {
        mStream = stream;
    }

    public CCSurfaceRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(CCSurfaceRenderer renderer) {
        mRenderer = renderer;
    }

}
