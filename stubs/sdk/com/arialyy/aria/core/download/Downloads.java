// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria): the downloads of the process, at most three at
// a time, the record of each address's file path and completion (kept in shared preferences, so downloads can be
// resumed after a restart), and the registered objects' listener proxies, told on the main thread.
package com.arialyy.aria.core.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Downloads {
    /**
     * The pool is fixed at three threads here, while Aria reads its limit on running downloads
     * from its configuration.
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final String PATH = "path:";
    private static final String DONE = "done:";
    private static final Map<String, DownloadTask> TASKS = new ConcurrentHashMap<>();
    private static final Map<Object, AbsSchedulerListener<DownloadTask, AbsNormalEntity>> LISTENERS = new IdentityHashMap<>();
    private static Handler main;
    private static SharedPreferences records;

    private Downloads() {
    }

    public static void init(Context context) {
        main = new Handler(Looper.getMainLooper());
        // The records are kept in shared preferences here, while Aria keeps its task records in
        // its own SQLite database.
        records = context.getApplicationContext().getSharedPreferences("aria_records", Context.MODE_PRIVATE);
    }

    /** Serves obj through the class named obj's class name + "$$DownloadListenerProxy", made once. */
    @SuppressWarnings("unchecked")
    static synchronized void register(Object obj) {
        if (LISTENERS.containsKey(obj)) {
            return;
        }
        String name = obj.getClass().getName() + "$$DownloadListenerProxy";
        try {
            AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener = (AbsSchedulerListener<DownloadTask, AbsNormalEntity>)
                    Class.forName(name, true, obj.getClass().getClassLoader()).getDeclaredConstructor().newInstance();
            listener.setListener(obj);
            LISTENERS.put(obj, listener);
        } catch (ReflectiveOperationException e) {
            Log.w("Aria", "no listener proxy " + name);
        }
    }

    static synchronized void unRegister(Object obj) {
        LISTENERS.remove(obj);
    }

    private static synchronized List<AbsSchedulerListener<DownloadTask, AbsNormalEntity>> listeners() {
        return new ArrayList<>(LISTENERS.values());
    }

    static void running(DownloadTask task) {
        main.post(() -> {
            for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener : listeners()) {
                listener.onTaskRunning(task);
            }
        });
    }

    static void complete(DownloadTask task) {
        records.edit().putBoolean(DONE + task.getKey(), true).apply();
        main.post(() -> {
            for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener : listeners()) {
                listener.onTaskComplete(task);
            }
        });
    }

    static void fail(DownloadTask task) {
        main.post(() -> {
            for (AbsSchedulerListener<DownloadTask, AbsNormalEntity> listener : listeners()) {
                listener.onTaskFail(task);
            }
        });
    }

    static void start(String url, String path) {
        if (path != null) {
            records.edit().putString(PATH + url, path).remove(DONE + url).apply();
        } else {
            path = records.getString(PATH + url, null);
        }
        if (path == null) {
            Log.w("Aria", "no file path for " + url);
            return;
        }
        TASKS.computeIfAbsent(url, DownloadTask::new).start(path);
    }

    static void stop(String url) {
        DownloadTask task = TASKS.get(url);
        if (task != null) {
            task.stop();
        }
    }

    static void cancel(String url, boolean removeFile) {
        DownloadTask task = TASKS.remove(url);
        if (task != null) {
            task.stop();
        }
        String path = records.getString(PATH + url, null);
        records.edit().remove(PATH + url).remove(DONE + url).apply();
        if (removeFile && path != null) {
            new File(path).delete();
        }
    }

    static void resumeAll() {
        for (String key : records.getAll().keySet()) {
            if (key.startsWith(PATH) && !records.getBoolean(DONE + key.substring(PATH.length()), false)) {
                start(key.substring(PATH.length()), null);
            }
        }
    }

    static void stopAll() {
        for (DownloadTask task : TASKS.values()) {
            task.stop();
        }
    }
}
