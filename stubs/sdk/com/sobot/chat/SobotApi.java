// Stand-in for Sobot's customer-service chat entry (com.sobot.chat.SobotApi). There is no customer-service chat
// here: starting one says so in a toast.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    /** Nothing to set up without the service. */
    public static void initSobotSDK(Context context, String appKey, String token) {
    }

    public static void startSobotChat(Context context, Information information) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    /** No chat was ever opened, so there is none to leave. */
    public static void exitSobotChat(Context context) {
    }
}
