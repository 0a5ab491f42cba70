// Stand-in for the Aliyun player UI module's screen helper (com.aliyun.vodplayerview.utils.ScreenUtils).
package com.aliyun.vodplayerview.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
