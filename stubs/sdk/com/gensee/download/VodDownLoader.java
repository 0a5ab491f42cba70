// Stand-in for Gensee's replay downloader (com.gensee.download.VodDownLoader). It fetches a vod's video file from the
// stand-in server (VodSite.videoUrl) into the folder it is given, as <vod id>.mp4, on a worker thread, reporting
// prepare, start, progress (percent), and finish with the file's path; stop ends a download with onDLStop. A vod the
// server doesn't serve, or no network, ends in onDLError.
package com.gensee.download;

import com.gensee.vod.VodSite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

public class VodDownLoader {
    private final OnDownloadListener listener;
    private final String dirPath;
    /** Downloads running, each with whether it was asked to stop. */
    private final ConcurrentHashMap<String, Boolean> running = new ConcurrentHashMap<>();

    public VodDownLoader(OnDownloadListener listener, String dirPath) {
        this.listener = listener;
        this.dirPath = dirPath;
    }

    public void download(String vodId) {
        if (running.putIfAbsent(vodId, false) == null) {
            new Thread(() -> fetch(vodId)).start();
        }
    }

    public void stop(String vodId) {
        if (running.replace(vodId, true) == null) {
            listener.onDLStop(vodId);
        }
    }

    private void fetch(String vodId) {
        listener.onDLPrepare(vodId);
        File file = new File(dirPath, vodId + ".mp4");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(VodSite.videoUrl(vodId)).openConnection();
            if (c.getResponseCode() != 200) {
                running.remove(vodId);
                listener.onDLError(vodId, VodSite.ERR_VOD_NOT_FOUND);
                return;
            }
            listener.onDLStart(vodId);
            long total = c.getContentLengthLong(), done = 0;
            int percent = -1;
            file.getParentFile().mkdirs();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (running.get(vodId)) {
                        running.remove(vodId);
                        listener.onDLStop(vodId);
                        return;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0 && done * 100 / total != percent) {
                        percent = (int) (done * 100 / total);
                        listener.onDLPosition(vodId, percent);
                    }
                }
            }
        } catch (IOException e) {
            running.remove(vodId);
            listener.onDLError(vodId, VodSite.ERR_NO_NETWORK);
            return;
        }
        running.remove(vodId);
        listener.onDLFinish(vodId, file.getAbsolutePath());
    }

    public interface OnDownloadListener {
        void onDLPrepare(String vodId);

        void onDLError(String vodId, int errorCode);

        void onDLStart(String vodId);

        void onDLPosition(String vodId, int position);

        void onDLStop(String vodId);

        void onDLFinish(String vodId, String path);
    }
}
