package com.bokecc.sskt.base;

import android.content.Context;
import android.content.SharedPreferences;

/* Stand-in for the CC classroom SDK's CCSharePBaseUtil: opens the SDK's own preferences file for a context. */
final class CCSharePBaseUtil {
    private static final CCSharePBaseUtil INSTANCE = new CCSharePBaseUtil();
    private SharedPreferences preferences;

    static CCSharePBaseUtil getInstance() {
        return INSTANCE;
    }

    void setCCSharePBaseUtil(Context context) {
        preferences = context.getSharedPreferences("cc_sskt_base", Context.MODE_PRIVATE);
    }
}
