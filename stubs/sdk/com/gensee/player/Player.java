// Stand-in for Gensee's live room player (com.gensee.player.Player). There is no Gensee site here: joining reports
// the site as unavailable (onErr -103), and every request that takes an OnTaskRet is answered as failed.
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.LocalTextureVideoView;

public class Player {
    public static final int ERR_SITE_UNAVAILABLE = -103;
    private static final String NO_SERVICE = "no Gensee live service";

    public void join(Context context, InitParam param, OnPlayListener listener) {
        listener.onErr(ERR_SITE_UNAVAILABLE);
    }

    /** Never joined, so there is nothing to leave or free. */
    public void leave() {
    }

    public void release(Context context) {
    }

    public void setLocalVideoView(LocalTextureVideoView view) {
    }

    /** No room is joined, so no chat or Q&A ever arrives for these listeners. */
    public void setOnChatListener(OnChatListener listener) {
    }

    public void setOnQaListener(OnQaListener listener) {
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        fail(ret);
    }

    public void openCamera(Context context, boolean open, OnTaskRet ret) {
        fail(ret);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        fail(ret);
    }

    public void rollCallAck(boolean accept, OnTaskRet ret) {
        fail(ret);
    }

    public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
        fail(ret);
    }

    /** Nobody is there to receive the question. */
    public void question(String questId, String content) {
    }

    private static void fail(OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(false, 0, NO_SERVICE);
        }
    }
}
