package com.bokecc.sskt.base.renderer;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/* Stand-in for the CC classroom SDK's CCSurfaceRenderer: the view a classroom video stream is drawn into. */
public class CCSurfaceRenderer extends SurfaceViewRenderer {
    public CCSurfaceRenderer(Context context) {
        super(context);
    }

    public CCSurfaceRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
