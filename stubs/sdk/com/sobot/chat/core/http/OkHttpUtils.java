// Stand-in for Sobot's HTTP helper (com.sobot.chat.core.http.OkHttpUtils): only its UI-thread helper, which the
// app uses on its own.
package com.sobot.chat.core.http;

import android.os.Handler;
import android.os.Looper;

public class OkHttpUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the task at once when already on the main thread, else posts it to the main looper. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
