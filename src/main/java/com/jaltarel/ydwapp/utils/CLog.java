/*
 * Gates android.util.Log calls behind a static flag. While it is false, nothing is logged and each
 * method returns 0. While it is true, each method returns what the matching Log call returns.
 */
package com.jaltarel.ydwapp.utils;

import android.util.Log;

public class CLog {
    /**
     * A static boolean starts as false, so logging stays off until something sets this field.
     */
    public static boolean isPrintLog;

    public static int d(String tag, String msg) {
        return isPrintLog ? Log.d(tag, msg) : 0;
    }

    public static int i(String tag, String msg) {
        return isPrintLog ? Log.i(tag, msg) : 0;
    }

    public static int e(String tag, String msg) {
        return isPrintLog ? Log.e(tag, msg) : 0;
    }

    public static int e(String tag, String msg, Exception tr) {
        return isPrintLog ? Log.e(tag, msg, tr) : 0;
    }
    public static int v(String tag, String msg) {
        return isPrintLog ? Log.v(tag, msg) : 0;
    }

    public static int w(String tag, String msg) {
        return isPrintLog ? Log.w(tag, msg) : 0;
    }
}
