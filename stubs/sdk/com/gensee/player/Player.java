// Stand-in for Gensee's live room player (com.gensee.player.Player). There is no Gensee site here: the room is the
// stand-in's own Room, known by the live id. Joining needs the live id and a nick name, else it fails (onErr -103,
// "site unavailable"); once joined, chat goes to the others in the room, questions wait for the teacher's answer, and
// roll-call, invitation, mic and camera answers are taken. No audio or video is carried.
package com.gensee.player;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.LocalTextureVideoView;

public class Player {
    public static final int ERR_SITE_UNAVAILABLE = -103;
    /** onJoin result: joined. */
    public static final int JOIN_OK = 6;
    /** onMicNotify: the mic opened, closed, or could not open (no permission). */
    public static final int MIC_OPENED = 1, MIC_CLOSED = 2, MIC_NO_PERMISSION = 3;
    /** How long joining takes: the room answers after a moment, not while the screen is still being built. */
    private static final long JOIN_MS = 500;
    private static final String NOT_JOINED = "not in a room";
    OnPlayListener listener;
    OnChatListener chat;
    OnQaListener qa;
    private InitParam param;
    private Room room;

    public void join(Context context, InitParam param, OnPlayListener listener) {
        this.listener = listener;
        if (param == null || empty(param.getLiveId()) || empty(param.getNickName())) {
            listener.onErr(ERR_SITE_UNAVAILABLE);
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            this.param = param;
            room = Room.of(param.getLiveId());
            room.players.add(this);
            listener.onJoin(JOIN_OK);
        }, JOIN_MS);
    }

    /** Leaves the room silently. */
    public void leave() {
        if (room != null) room.players.remove(this);
        room = null;
    }

    public void release(Context context) {
    }

    /** The stand-in opens no camera, so nothing is drawn there. */
    public void setLocalVideoView(LocalTextureVideoView view) {
    }

    public void setOnChatListener(OnChatListener listener) {
        chat = listener;
    }

    public void setOnQaListener(OnQaListener listener) {
        qa = listener;
    }

    /** Opens or closes the mic: reported through onMicNotify, as no permission when RECORD_AUDIO isn't granted. */
    public void openMic(Context context, boolean open, OnTaskRet ret) {
        if (answer(ret) && listener != null) {
            boolean allowed = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
            listener.onMicNotify(!open ? MIC_CLOSED : allowed ? MIC_OPENED : MIC_NO_PERMISSION);
        }
    }

    public void openCamera(Context context, boolean open, OnTaskRet ret) {
        answer(ret);
    }

    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        answer(ret);
    }

    public void rollCallAck(boolean accept, OnTaskRet ret) {
        answer(ret);
    }

    public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
        if (answer(ret)) room.said(this, msg);
    }

    /** Asks the teacher; the answer comes back through OnQaListener. */
    public void question(String questId, String content) {
        if (room == null) return;
        RtQaMsg q = new RtQaMsg();
        q.setQuestId(questId);
        q.setQuestion(content);
        q.setQuestOwnerId(param.getUserId());
        q.setQuestOwnerName(param.getNickName());
        q.setQuestTimgstamp(System.currentTimeMillis() / 1000);
        room.questions.add(q);
    }

    /** Answers a request: done when in a room, else failed. */
    private boolean answer(OnTaskRet ret) {
        if (ret != null) ret.onTaskRet(room != null, 0, room != null ? null : NOT_JOINED);
        return room != null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
