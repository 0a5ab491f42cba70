// Stand-in for Gensee's replay downloader (com.gensee.download.VodDownLoader). Without the Gensee service nothing
// can be fetched: download reports onDLError, stop reports onDLStop.
package com.gensee.download;

public class VodDownLoader {
    public static final int ERR_SITE_UNAVAILABLE = -103;
    private final OnDownloadListener listener;

    public VodDownLoader(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void download(String vodId) {
        listener.onDLError(vodId, ERR_SITE_UNAVAILABLE);
    }

    public void stop(String vodId) {
        listener.onDLStop(vodId);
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
