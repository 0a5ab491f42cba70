package com.jaltarel.ydwapp.utils;

import android.text.TextUtils;

/**
 * 手机号、邮箱格式校验
 */
public class PhoneUtil {

    /**
     * 11 digits starting with 1 and a second digit of 3 to 9.
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmain(String email) {
        return !TextUtils.isEmpty(email) && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
