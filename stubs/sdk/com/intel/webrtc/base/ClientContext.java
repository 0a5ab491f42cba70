package com.intel.webrtc.base;

import android.content.Context;

import org.webrtc.EglBase;

/* Stand-in for the Intel CS WebRTC SDK's ClientContext: keeps the application context and the EGL contexts handed to it. */
public final class ClientContext {
    private static Context applicationContext;
    private static EglBase.Context encoderContext;
    private static EglBase.Context decoderContext;

    private ClientContext() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static void setVideoHardwareAccelerationOptions(EglBase.Context encoder, EglBase.Context decoder) {
        encoderContext = encoder;
        decoderContext = decoder;
    }
}
