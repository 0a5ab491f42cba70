/*
 * Routes the room's socket.io events to subclass hooks. bindInteractEvent registers one
 * Emitter.Listener per server event name on the inherited mSocket. Each listener unwraps the
 * event's first argument as a String and hands it to a matching abstract method, so subclasses
 * parse and act on the raw payload. For outgoing traffic, dealWithMsg validates chat text before a
 * send, and updateUserSetting fills a JSON object and emits it as a switch_user_settings event
 * through the inherited emit. The listener fields must hold their values before bindInteractEvent
 * runs, since registration takes the references present at that moment.
 */
package com.bokecc.sskt.base.socket;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.exception.BaseInitializeException;

import io.socket.emitter.Emitter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.提供bindInteractEvent方法，用于将房间中的所有事件都进行绑定
 * 2.子类通过实现以下抽象方法，来进行消息的处理、通知方法的调用，框架本身不感知该Listener被调用的后续逻辑
 */
public abstract class SocketEvent extends SocketManager {

    /**
     * Log tag used by the two send helpers; it is always "SocketEvent" because it comes from
     * SocketEvent.class rather than the runtime subclass.
     */
    private final static String TAG = SocketEvent.class.getSimpleName();

    /**
     * mSocket must be non-null when this runs, or the first on call throws NullPointerException;
     * the method only registers handlers, so no hook fires before it has been called.
     */
    @Override
    protected void bindInteractEvent() {
        // Each on call pairs a server event name with the listener object the field holds right
        // now; reassigning a field later does not change what mSocket invokes.
        mSocket.on("chat_message", mChatMessageListener);
        mSocket.on("media_chat", mChatImageListener);
        mSocket.on("publish_stream", mStartLiveListener);
        mSocket.on("end_stream", mStopLiveListener);
        mSocket.on("room_user_count", mRoomCountListener);
        mSocket.on("announcement", mAnnouncementListener);
        mSocket.on("switch_settings", mRoomSettingListener);
        mSocket.on("room_context", mRoomContextListener);
        mSocket.on("kick_out", mKickOutListener);
        mSocket.on("speak_context", mQueueMaiListener);
        mSocket.on("start_rollcall", mStartRollCallListener);
        mSocket.on("rollcall_list", mRollCallListListener);
        mSocket.on("answer_rollcall", mAnswerRollCallListener);
        mSocket.on("page_change", mPageChangeListener);
        mSocket.on("animation_change", mPPtAnimationListener);
        mSocket.on("draw", mDrawListener);
        mSocket.on("switch_user_settings", mUserSettingListener);
        mSocket.on("warn_teacher_selfdown", mTeacherDownListener);
        mSocket.on("room_timer", mRoomTimerListener);
        mSocket.on("start_vote", mStartAnswerListener);
        mSocket.on("stop_vote", mStopAnswerListener);
        mSocket.on("vote_result", mAnswerResultListener);
        mSocket.on("speak_lock", mLockListener);
        mSocket.on("device_fail", mDeviceFailListener);
        // Adding a new server event needs both a listener field and a binding line here; a field
        // without a binding is never called.
        mSocket.on("router", mRouterListener);
    }

    /**
     * socket方法的回调
     */
    protected Emitter.Listener mChatMessageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The payload is read from args[0] and cast to String. With no arguments this throws
            // ArrayIndexOutOfBoundsException, and with a non-String payload it throws
            // ClassCastException, in either case before the hook runs. Every listener below
            // follows this pattern except the teacher-down one.
            String msgOrg = (String) args[0];
            chatmessagelistener(msgOrg);
        }
    };

    protected Emitter.Listener mChatImageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msgOrg = (String) args[0];
            // The media_chat event goes to chatimagelistener, so text and image chat arrive at
            // separate hooks even though the payload is read the same way.
            chatimagelistener(msgOrg);
        }
    };

    protected Emitter.Listener mStartLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msgOrg = (String) args[0];
            startlivelistener(msgOrg);
        }
    };

    protected Emitter.Listener mStopLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msgOrg = (String) args[0];
            // The end_stream event is delivered to stoplistener, which is the stop-live
            // counterpart of startlivelistener.
            stoplistener(msgOrg);
        }
    };

    protected Emitter.Listener mRoomCountListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String info = (String) args[0];
            roomusercountlistener(info);
        }
    };

    protected Emitter.Listener mAnnouncementListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String announce = (String) args[0];
            AnnouncementListener(announce);
        }
    };

    protected Emitter.Listener mRoomSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String settings = (String) args[0];
            RoomSettingListener(settings);
        }
    };

    protected Emitter.Listener mRoomContextListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String context = (String) args[0];
            RoomContextListener(context);
        }
    };

    protected Emitter.Listener mKickOutListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            KickOutListener(msg);
        }
    };


    protected Emitter.Listener mQueueMaiListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            // The speak_context event is forwarded to QueueMaiListener.
            QueueMaiListener(msg);
        }
    };


    protected Emitter.Listener mStartRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            StartRollCallListener(msg);
        }
    };


    protected Emitter.Listener mRollCallListListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String list = (String) args[0];
            RollCallListListener(list);
        }
    };


    protected Emitter.Listener mAnswerRollCallListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String start = (String) args[0];
            AnswerRollCallListener(start);
        }
    };


    protected Emitter.Listener mPageChangeListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String ppt = (String) args[0];
            PageChangeListener(ppt);
        }
    };


    protected Emitter.Listener mPPtAnimationListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            PPtAnimationListener(msg);
        }
    };


    protected Emitter.Listener mDrawListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            drawlistenerlistener(msg);
        }
    };


    protected Emitter.Listener mUserSettingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            usersettinglistener(msg);
        }
    };


    protected Emitter.Listener mTeacherDownListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The warn_teacher_selfdown arguments are ignored entirely, so this listener cannot
            // fail on an empty or non-String argument list.
            teatcherdownlistener();
        }
    };


    protected Emitter.Listener mRoomTimerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            roomtimerlistener(msg);
        }
    };

    protected Emitter.Listener mStartAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            // The start_vote, stop_vote and vote_result events map to startanswerlistener,
            // stopanswerlister and answerresultlistener respectively.
            startanswerlistener(msg);
        }
    };

    protected Emitter.Listener mStopAnswerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            stopanswerlister(msg);
        }
    };

    protected Emitter.Listener mAnswerResultListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            answerresultlistener(msg);
        }
    };

    protected Emitter.Listener mLockListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            locklistener(msg);
        }
    };

    protected Emitter.Listener mDeviceFailListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            devicefaillistener(msg);
        }
    };

    protected Emitter.Listener mRouterListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = (String) args[0];
            routerlistener(msg);
        }
    };

    /**
     * 消息处理及监听方法回调
     */
    protected abstract void chatmessagelistener(String msgOrg);

    /**
     * Each hook receives its payload string unchanged from its listener; implementations do all
     * JSON parsing, since this class does nothing after forwarding.
     */
    protected abstract void chatimagelistener(String msgOrg);

    protected abstract void startlivelistener(String msg);

    protected abstract void stoplistener(String msg);

    protected abstract void roomusercountlistener(String info);

    protected abstract void AnnouncementListener(String announce);

    protected abstract void RoomSettingListener(String settings);

    protected abstract void RoomContextListener(String context);

    protected abstract void KickOutListener(String msg);

    protected abstract void QueueMaiListener(String msg);

    protected abstract void StartRollCallListener(String msg);

    protected abstract void RollCallListListener(String list);

    protected abstract void AnswerRollCallListener(String start);

    protected abstract void PageChangeListener(String ppt);

    protected abstract void PPtAnimationListener(String msg);

    protected abstract void drawlistenerlistener(String msg);

    protected abstract void usersettinglistener(String msg);

    /**
     * This is the only hook without a parameter, matching the listener that ignores its arguments.
     */
    protected abstract void teatcherdownlistener();

    protected abstract void roomtimerlistener(String msg);

    /**
     * Hooks from here on name their parameter json, but they still get the raw string; no parsing
     * happens before the call.
     */
    protected abstract void startanswerlistener(String json);

    protected abstract void stopanswerlister(String json);

    protected abstract void answerresultlistener(String json);

    protected abstract void locklistener(String json);

    protected abstract void devicefaillistener(String json);

    protected abstract void routerlistener(String json);

    /**
     * 发送前校验聊天消息（不能为空，最多300个字符）
     *
     * @param message 聊天内容
     */
    protected void dealWithMsg(String message) throws BaseInitializeException {
        // TextUtils.isEmpty rejects both null and "", so the length check below never sees null.
        if (TextUtils.isEmpty(message)) {
            throw new BaseInitializeException("禁止发送空消息");
        }
        // Length is counted in UTF-16 code units. A 300-character message passes and a
        // 301-character one throws; a character outside the basic plane, such as many emoji,
        // counts as two.
        if (message.length() > 300) {
            throw new BaseInitializeException("聊天内容超出字符限制");
        }
        // Reaching this log means validation passed. The method returns nothing and sends nothing,
        // so the caller must do the actual emit afterwards.
        Log.i(TAG, "send chat message [ " + message + " ]");
    }

    /**
     * This mutates the caller's dataObject, then sends its text form on switch_user_settings.
     */
    protected void updateUserSetting(JSONObject dataObject, boolean forbidStatus, String userid) throws JSONException {
        // put replaces any existing userId or value key, so a reused object carries only the
        // latest user. The value is stored as the string "true" or "false", not a JSON boolean.
        // For example, forbidStatus true and userid "u1" give {"userId":"u1","value":"true"}, plus
        // any keys the caller had already set.
        dataObject.put("userId", userid);
        dataObject.put("value", String.valueOf(forbidStatus));
        Log.e(TAG, dataObject.toString());
        // The object is serialized before emitting, so the server receives a JSON string rather
        // than an object, the same form in which incoming payloads are read above.
        emit("switch_user_settings", dataObject.toString());
    }

}
