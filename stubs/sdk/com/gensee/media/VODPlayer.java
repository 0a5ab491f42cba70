// Stand-in for Gensee's replay player (com.gensee.media.VODPlayer). Without the Gensee service nothing can be
// played: each command is reported to the play listener as failed, with the code the caller reads
// (1 play, 2 pause, 3 resume, 4 stop, 5 seek); setSpeed answers its OnTaskRet as failed.
package com.gensee.media;

import com.gensee.entity.DocInfo;
import com.gensee.entity.ChatMsg;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;

import java.util.List;

public class VODPlayer {
    private OnVodPlayListener listener;

    public void setGSVideoView(GSVideoViewEx view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void play(String vodIdOrPath, OnVodPlayListener listener, String password, boolean isLive) {
        this.listener = listener;
        fail(1);
    }

    public void pause() {
        fail(2);
    }

    public void resume() {
        fail(3);
    }

    public void stop() {
        fail(4);
    }

    public void seekTo(int position) {
        fail(5);
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(false, 0, "no Gensee replay service");
        }
    }

    public void release() {
        listener = null;
    }

    private void fail(int code) {
        if (listener != null) {
            listener.onError(code);
        }
    }

    public interface OnVodPlayListener {
        void onInit(int status, boolean playing, int duration, List<DocInfo> docs);

        void onPlayStop();

        void onPosition(int position);

        void onPageSize(int width, int height, int listSize);

        void onVideoSize(int width, int height, int type);

        void onSeek(int position);

        void onAudioLevel(int level);

        void onError(int code);

        void onPlayPause();

        void onPlayResume();

        void onDocInfo(List<DocInfo> docs);

        void onVideoStart();

        void onCaching(boolean caching);

        void onChatCensor(String src, String dest);

        void onChat(List<ChatMsg> msgs);
    }
}
