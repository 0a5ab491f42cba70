// Stand-in for the Aria 3.5-style downloader API (com.arialyy.aria): a running download as the listeners see it (key
// = address, bytes so far, total bytes, file path, file name). It downloads over HTTP on a worker thread, asking
// for the rest of a file already partly there, and reports progress about once a second.
package com.arialyy.aria.core.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Future;

public class DownloadTask {
    private final String key;
    private final Object fileLock = new Object();
    private volatile String downloadPath;
    private volatile long currentProgress;
    private volatile long fileSize;
    /** Raised by each start and stop; a run goes on only while it is still the latest. */
    private int generation;
    private Future<?> future;

    DownloadTask(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getTaskName() {
        return new File(downloadPath).getName();
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public long getFileSize() {
        return fileSize;
    }

    synchronized void start(String path) {
        if (future != null && !future.isDone()) {
            return;
        }
        downloadPath = path;
        int run = ++generation;
        future = Downloads.EXECUTOR.submit(() -> run(run));
    }

    synchronized void stop() {
        generation++;
        if (future != null) {
            future.cancel(false);
        }
    }

    private synchronized boolean isLatest(int run) {
        return run == generation;
    }

    private void run(int run) {
        // A run that was stopped may still be writing: the next one waits for it.
        synchronized (fileLock) {
            if (!isLatest(run)) {
                return;
            }
            File file = new File(downloadPath);
            HttpURLConnection connection = null;
            try {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot make " + dir);
                }
                long have = file.length();
                connection = (HttpURLConnection) new URL(key).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (have > 0) {
                    connection.setRequestProperty("Range", "bytes=" + have + "-");
                }
                int code = connection.getResponseCode();
                if (code == 416) {
                    // The file already holds everything.
                    currentProgress = have;
                    fileSize = have;
                } else if (code == 200 || code == 206) {
                    boolean append = code == 206;
                    currentProgress = append ? have : 0;
                    long length = connection.getContentLengthLong();
                    fileSize = length < 0 ? -1 : currentProgress + length;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                        byte[] buffer = new byte[16 * 1024];
                        long reported = System.nanoTime();
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            if (!isLatest(run)) {
                                return;
                            }
                            out.write(buffer, 0, n);
                            currentProgress += n;
                            if (System.nanoTime() - reported >= 1_000_000_000L) {
                                reported = System.nanoTime();
                                Downloads.running(this);
                            }
                        }
                    }
                    fileSize = currentProgress;
                } else {
                    throw new IOException("HTTP " + code);
                }
                if (isLatest(run)) {
                    Downloads.complete(this);
                }
            } catch (IOException e) {
                Log.w("Aria", "download of " + key + " stopped", e);
                if (isLatest(run)) {
                    Downloads.fail(this);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
