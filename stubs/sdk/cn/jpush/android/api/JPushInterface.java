// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface). There is no push service here: nothing
// registers, so no push and no alias result ever arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }
}
