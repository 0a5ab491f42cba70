/*
 * Downloads one URL with OkHttp into the app's external Downloads directory and reports to an
 * optional listener. Callers build it, may chain setListener, then call download. onPrepare runs
 * on the calling thread. The body is streamed to the file on OkHttp's callback thread. onSuccess
 * or onFailed is then posted to the main looper.
 */
package com.jaltarel.ydwapp.utils.down;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载一个文件到应用的下载目录（OkHttp），结果在主线程经监听返回
 */
public class AndroidDownloadManager {

    private final Context context;
    private final String url;
    private final String name;
    /**
     * Not final, and read when each callback runs, so a listener set or cleared after download
     * starts still decides who hears the result.
     */
    private AndroidDownloadManagerListener listener;

    public AndroidDownloadManager(Context context, String url) {
        this(context, url, url.substring(url.lastIndexOf('/') + 1));
    }

    public AndroidDownloadManager(Context context, String url, String name) {
        this.context = context;
        this.url = url;
        this.name = name;
    }

    public AndroidDownloadManager setListener(AndroidDownloadManagerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * onPrepare at once, then onSuccess with the saved file's path or onFailed.
     */
    public void download() {
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        if (listener != null) {
            listener.onPrepare();
        }
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onFailed(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException, so a 404 reaches onFailed as "HTTP
                    // 404" along the same path as network errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    // An existing file of the same name is overwritten, and a failure midway
                    // leaves a partial file.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(file.getAbsolutePath());
                            }
                        }
                    });
                } catch (IOException e) {
                    // Reuses onFailure so that this error is also posted to the main thread.
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
