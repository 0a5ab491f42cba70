package com.jaltarel.ydwapp.live;

import android.content.Context;

import com.gensee.download.VodDownLoader;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Downloads replays through the Gensee downloader one at a time. Replays asked for while one is downloading wait
 * in a queue; with auto download on, the next one starts when the current one finishes, fails or stops. Every
 * event goes on to the UI callback (App, which records progress).
 */
public class VodDownloadManager implements VodDownLoader.OnDownloadListener {

    private static final VodDownloadManager INS = new VodDownloadManager();
    private final Deque<String> queue = new ArrayDeque<>();
    private VodDownLoader downLoader;
    private VodDownLoader.OnDownloadListener uiCallback;
    private boolean autoDownloadNext;
    private String current;

    public static VodDownloadManager getIns() {
        return INS;
    }

    /** Starts the downloader for the user's replays, which it saves in {@code dirPath}. */
    public synchronized void initDownLoader(Context context, String userId, String dirPath) {
        downLoader = new VodDownLoader(this, dirPath);
    }

    public synchronized void setUICallback(VodDownLoader.OnDownloadListener uiCallback) {
        this.uiCallback = uiCallback;
    }

    public synchronized void setAutoDownloadNext(boolean autoDownloadNext) {
        this.autoDownloadNext = autoDownloadNext;
    }

    /** Downloads {@code vodId} now, or after the one downloading. */
    public synchronized void download(String vodId) {
        if (downLoader == null || vodId == null || vodId.equals(current) || queue.contains(vodId)) {
            return;
        }
        if (current == null) {
            start(vodId);
        } else {
            queue.add(vodId);
        }
    }

    public synchronized void stop(String vodId) {
        queue.remove(vodId);
        if (downLoader != null && vodId != null && vodId.equals(current)) {
            downLoader.stop(vodId);
        }
    }

    /** Forgets {@code vodId}: it is stopped if downloading and will not start later. */
    public synchronized void delete(String vodId) {
        stop(vodId);
    }

    /** Stops everything and lets the downloader go, as on logging out or leaving the app. */
    public synchronized void release() {
        queue.clear();
        if (downLoader != null && current != null) {
            downLoader.stop(current);
        }
        current = null;
        downLoader = null;
        uiCallback = null;
    }

    private void start(String vodId) {
        current = vodId;
        downLoader.download(vodId);
    }

    /** The download of {@code vodId} is over: the next one in the queue starts if auto download is on. */
    private synchronized void ended(String vodId) {
        if (vodId == null || !vodId.equals(current)) {
            return;
        }
        current = null;
        if (autoDownloadNext && downLoader != null && !queue.isEmpty()) {
            start(queue.poll());
        }
    }

    @Override
    public void onDLPrepare(String vodId) {
        if (uiCallback != null) uiCallback.onDLPrepare(vodId);
    }

    @Override
    public void onDLError(String vodId, int errorCode) {
        if (uiCallback != null) uiCallback.onDLError(vodId, errorCode);
        ended(vodId);
    }

    @Override
    public void onDLStart(String vodId) {
        if (uiCallback != null) uiCallback.onDLStart(vodId);
    }

    @Override
    public void onDLPosition(String vodId, int position) {
        if (uiCallback != null) uiCallback.onDLPosition(vodId, position);
    }

    @Override
    public void onDLStop(String vodId) {
        if (uiCallback != null) uiCallback.onDLStop(vodId);
        ended(vodId);
    }

    @Override
    public void onDLFinish(String vodId, String path) {
        if (uiCallback != null) uiCallback.onDLFinish(vodId, path);
        ended(vodId);
    }
}
