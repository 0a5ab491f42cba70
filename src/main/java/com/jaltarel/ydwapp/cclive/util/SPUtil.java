/*
 * Keeps one handle to a private preferences file for the live-class code and stores string values
 * in it.
 */
package com.jaltarel.ydwapp.cclive.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.sskt.CCInteractSDK;

/**
 * The live-class preferences (file "cclive"), e.g. the warm-up video's URL under "app_playurl".
 */
public class SPUtil {

    private static SPUtil instance;
    private final SharedPreferences preferences;

    private SPUtil(Context context) {
        preferences = context.getSharedPreferences("cclive", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both build the handle; the first call takes its context
     * from the interactive SDK, which must already hold one by then.
     */
    public static synchronized SPUtil getIntsance() {
        if (instance == null) {
            instance = new SPUtil(CCInteractSDK.getInstance().getContext());
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putString(key, value).apply();
    }
}
