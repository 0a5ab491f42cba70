/*
 * Reads the device brand, model and Android release version straight from the fields of
 * android.os.Build.
 */
package com.jaltarel.ydwapp.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
