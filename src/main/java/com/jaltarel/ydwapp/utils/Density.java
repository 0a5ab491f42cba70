/*
 * Rewrites the application's display metrics so that layouts scale to a fixed design width,
 * remembering the device's own density and font scale on the first call so that later calls scale
 * from them.
 */
package com.jaltarel.ydwapp.utils;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽度（dp）改写应用的 density
 */
public class Density {

    private static float appDensity;
    private static float appScaledDensity;

    /**
     * Sets the application's density so that the screen is designWidth dp wide; the font scale
     * is kept, and followed when the user changes it.
     */
    public static void setDensity(final Application application, float designWidth) {
        final DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // Zero marks the first call, so the listener is registered only once.
        if (appDensity == 0) {
            appDensity = metrics.density;
            appScaledDensity = metrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        // E.g. a 1080-pixel-wide screen with designWidth 360 gives density 3 and densityDpi 480.
        float targetDensity = metrics.widthPixels / designWidth;
        // The ratio carries the user's font scale over: the new density times the original
        // scaledDensity over density.
        metrics.scaledDensity = targetDensity * (appScaledDensity / appDensity);
        metrics.density = targetDensity;
        metrics.densityDpi = (int) (160 * targetDensity);
    }
}
