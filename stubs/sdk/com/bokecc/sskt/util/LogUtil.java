package com.bokecc.sskt.util;

import android.util.Log;

import com.bokecc.sskt.CCInteractSDK;

/* Stand-in for the CC classroom SDK's LogUtil: logs only when the SDK was set up with logging on. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        CCInteractSDK sdk = CCInteractSDK.getInstance();
        if (sdk != null && sdk.isLogOut()) {
            Log.i(tag, msg);
        }
    }
}
