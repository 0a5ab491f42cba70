// Stand-in for Gensee's replay player (com.gensee.media.VODPlayer). It plays the replay's video file through the
// platform's MediaPlayer: a local path as given, else a vod id, whose file the stand-in server serves (VodSite.videoUrl).
// It reports caching on and off, init with the duration (ms), video start, the position about once a second, pause,
// resume, seek and stop, and hands the chat said in the room of that vod id with the first position. A command it
// can't carry out is reported as failed with the code the caller reads (1 play, 2 pause, 3 resume, 4 stop, 5 seek).
// The video is not drawn into the GSVideoViewEx: that is a plain view.
package com.gensee.media;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.player.Room;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoViewEx;
import com.gensee.vod.VodSite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VODPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener listener;
    private MediaPlayer media;
    private boolean prepared;
    private float speed = 1f;
    private List<ChatMsg> chat;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (media != null && media.isPlaying() && listener != null) {
                if (chat != null) listener.onChat(chat);
                chat = null;
                listener.onPosition(media.getCurrentPosition());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void setGSVideoView(GSVideoViewEx view) {
    }

    public void setGSDocViewGx(GSDocViewGx view) {
    }

    public void play(String vodIdOrPath, OnVodPlayListener listener, String password, boolean isLive) {
        this.listener = listener;
        stopMedia();
        boolean local = vodIdOrPath != null && new File(vodIdOrPath).isFile();
        chat = local || vodIdOrPath == null ? null : new ArrayList<>(Room.of(vodIdOrPath).chats);
        media = new MediaPlayer();
        try {
            media.setDataSource(local ? vodIdOrPath : VodSite.videoUrl(vodIdOrPath));
        } catch (Exception e) {
            stopMedia();
            fail(1);
            return;
        }
        media.setOnPreparedListener(mp -> {
            prepared = true;
            listener.onCaching(false);
            listener.onInit(0, true, mp.getDuration(), new ArrayList<DocInfo>());
            start();
            listener.onVideoStart();
            handler.postDelayed(tick, 1000);
        });
        media.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                listener.onCaching(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
            }
            return false;
        });
        media.setOnSeekCompleteListener(mp -> listener.onSeek(mp.getCurrentPosition()));
        media.setOnCompletionListener(mp -> listener.onPosition(mp.getDuration()));
        media.setOnErrorListener((mp, what, extra) -> {
            stopMedia();
            fail(1);
            return true;
        });
        listener.onCaching(true);
        media.prepareAsync();
    }

    public void pause() {
        if (!prepared) {
            fail(2);
            return;
        }
        media.pause();
        listener.onPlayPause();
    }

    public void resume() {
        if (!prepared) {
            fail(3);
            return;
        }
        start();
        listener.onPlayResume();
    }

    public void stop() {
        if (media == null) {
            fail(4);
            return;
        }
        stopMedia();
        listener.onPlayStop();
    }

    public void seekTo(int position) {
        if (!prepared) {
            fail(5);
            return;
        }
        media.seekTo(position);
    }

    /** The rate takes effect at once when playing, else at the next start or resume. */
    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        this.speed = speed == PlaySpeed.SPEED_125 ? 1.25f : speed == PlaySpeed.SPEED_150 ? 1.5f : speed == PlaySpeed.SPEED_175 ? 1.75f : 1f;
        if (media != null && media.isPlaying()) {
            media.setPlaybackParams(new PlaybackParams().setSpeed(this.speed));
        }
        if (ret != null) {
            ret.onTaskRet(true, 0, null);
        }
    }

    public void release() {
        stopMedia();
        listener = null;
    }

    private void start() {
        media.start();
        if (speed != 1f) media.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    private void stopMedia() {
        handler.removeCallbacks(tick);
        if (media != null) media.release();
        media = null;
        prepared = false;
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
