// Stand-in for Gensee's date helper (com.gensee.utils.DateUtil).
package com.gensee.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Formats a time given in seconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getStringDateShort(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
