// Stand-in for Gensee's replay site client (com.gensee.vod.VodSite). There is no Gensee site here: a replay is the
// video file the stand-in server serves as files/<vod id>.mp4 on the base-URL setting (InitParam's domain carries no
// port). getVodObject asks the server for it (on a worker thread) and answers onVodObject with the vod id, or onVodErr:
// 15 (no such vod), -104 (no network). The Q&A history is what was asked in the room of that id (the stand-in's Room).
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.player.Room;
import com.gensee.taskret.OnTaskRet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class VodSite {
    public static final int ERR_VOD_NOT_FOUND = 15;
    public static final int ERR_NO_NETWORK = -104;
    private volatile OnVodListener listener;

    public VodSite(Context context) {
    }

    /** Nothing to set up locally: reports done at once. */
    public static void init(Context context, OnTaskRet ret) {
        ret.onTaskRet(true, 0, null);
    }

    public static void release() {
    }

    /** The address of a vod's video file on the stand-in server. */
    public static String videoUrl(String vodId) {
        return Room.site() + "files/" + vodId + ".mp4";
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final String vodId = param == null ? null : param.getLiveId();
        new Thread(() -> {
            int err = ERR_VOD_NOT_FOUND;
            if (vodId != null && !vodId.isEmpty()) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(videoUrl(vodId)).openConnection();
                    c.setRequestMethod("HEAD");
                    err = c.getResponseCode() == 200 ? 0 : ERR_VOD_NOT_FOUND;
                    c.disconnect();
                } catch (IOException e) {
                    err = ERR_NO_NETWORK;
                }
            }
            OnVodListener l = listener;
            if (l == null) return;
            if (err == 0) l.onVodObject(vodId);
            else l.onVodErr(err);
        }).start();
    }

    /** One page holds the whole history. */
    public void getQaHistory(String vodId, int pageIndex) {
        if (listener != null) listener.onQaHistory(vodId, new ArrayList<QAMsg>(Room.of(vodId).questions), pageIndex, false);
    }

    public interface OnVodListener {
        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean hasMore);

        void onVodObject(String vodId);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean hasMore);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);
    }
}
