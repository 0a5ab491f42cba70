// Stand-in for the CC live SDK's engine entry point (com.bokecc.sdk.mobile.live.DWLiveEngine); no CC service here.
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {

    /** Nothing to set up: the stand-in keeps no engine state. */
    public static void init(Context context) {
    }
}
