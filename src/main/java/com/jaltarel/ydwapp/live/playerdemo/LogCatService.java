/*
 * Runs one logcat process per service instance: the first start command launches it writing to a
 * file in the app's files folder, later start commands leave it running, and destroying the
 * service kills it.
 */
package com.jaltarel.ydwapp.live.playerdemo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Started by PlayerOnLineActivityEx while a live class runs: writes the device log to
 * files/logcat.txt until the class stops the service.
 */
public class LogCatService extends Service {
    private Process process;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check keeps repeated startService calls from launching a second logcat that
        // writes to the same file.
        if (process == null) {
            File file = new File(getFilesDir(), "logcat.txt");
            try {
                process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "-f", file.getAbsolutePath()});
            } catch (IOException e) {
                Log.e("LogCatService", "logcat not started", e);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (process != null) {
            process.destroy();
            process = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
