// Stand-in for Gensee's replay site client (com.gensee.vod.VodSite). There is no Gensee site here: each request is
// answered through the listener with onVodErr(-103), the code the app reads as "site unavailable".
package com.gensee.vod;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {
    public static final int ERR_SITE_UNAVAILABLE = -103;
    private OnVodListener listener;

    public VodSite(Context context) {
    }

    /** Nothing to set up locally: reports done at once. */
    public static void init(Context context, OnTaskRet ret) {
        ret.onTaskRet(true, 0, null);
    }

    public static void release() {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        fail();
    }

    public void getQaHistory(String vodId, int pageIndex) {
        fail();
    }

    private void fail() {
        if (listener != null) {
            listener.onVodErr(ERR_SITE_UNAVAILABLE);
        }
    }

    public interface OnVodListener {
        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean hasMore);

        void onVodObject(String vodId);

        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean hasMore);

        void onVodDetail(VodObject vodObject);

        void onVodErr(int errCode);
    }
}
