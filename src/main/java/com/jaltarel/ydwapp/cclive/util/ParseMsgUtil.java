package com.jaltarel.ydwapp.cclive.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks the join link of an interactive class before logging in: it must be an http(s) link that names the room
 * (roomid) and the user (userid).
 */
public class ParseMsgUtil {

    public interface ParseCallBack {
        void onStart();

        void onSuccess();

        void onFailure(String err);
    }

    /** Reports the result of checking {@code url} to {@code callBack}, on the calling thread. */
    public static void parseUrl(Context context, String url, ParseCallBack callBack) {
        callBack.onStart();
        if (TextUtils.isEmpty(url)) {
            callBack.onFailure("直播链接为空");
            return;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || TextUtils.isEmpty(uri.getHost())) {
            callBack.onFailure("直播链接格式错误");
            return;
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("roomid")) || TextUtils.isEmpty(uri.getQueryParameter("userid"))) {
            callBack.onFailure("直播链接缺少房间或用户信息");
            return;
        }
        callBack.onSuccess();
    }
}
