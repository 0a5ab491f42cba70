package com.bokecc.sskt.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;

/* Stand-in for the CC classroom SDK's SysUtils: device facts for the classroom's reports, and rounding. */
public final class SysUtils {
    private SysUtils() {
    }

    /** Device maker, model and Android version, as "maker model Android x.y". */
    public static String getSystemInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** Rounds to two decimals (half up); NaN and infinities (from 0/0 and x/0) throw, as callers expect. */
    public static double getDoubleTwo(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean checkAudioPermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
