package com.jaltarel.ydwapp.cclive.util;

import android.media.AudioManager;

/**
 * State shared by the live-class screens.
 */
public class Constant {

    /** True from joining an interactive class until it fails or ends: a second join is refused meanwhile. */
    public static boolean isPlaying = false;

    /** The area of the interactive-class servers to log in to; null lets the service choose. */
    public static String mAreaCode = null;

    /** The system audio service, set by App at start for the classroom's sound. */
    public static AudioManager audioManager;

    /** -1 until the start screen has run, then 0. */
    public static int mAppStatus = -1;
}
