// Stand-in for the CC live SDK's log helper (com.bokecc.sdk.mobile.live.logging.LogHelper); logs go to android.util.Log only.
package com.bokecc.sdk.mobile.live.logging;

import android.content.Context;

public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    /** The stand-in writes no log files, so neither the switch nor the folder is kept. */
    public void init(Context context, boolean enable, String logDir) {
    }
}
