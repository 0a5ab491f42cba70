package com.bokecc.sskt;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the CC classroom SDK's CCInteractSession. Logging in asks the classroom API (InteractApi,
 * at getSeverUrl(), a setting: system property "sskt.server") to admit the user and keeps the session id
 * it answers. No live-classroom media server is here, so joining a room fails through the caller's callback,
 * and what is done in a room (chat, hands, mic, flowers) fails the same way; a room shows no streams.
 */
public class CCInteractSession {
    public interface AtlasCallBack<T> {
        void onSuccess(T t);

        void onFailure(String err);
    }

    public interface OnLoginStatusListener {
        void onSuccess();

        void onFailed(String err);
    }

    public interface OnWarmVideoListener {
        void getVideoUrl(String videoUrl);
    }

    private static final CCInteractSession INSTANCE = new CCInteractSession();
    private String sessionId;
    private OnWarmVideoListener warmVideoListener;

    public static CCInteractSession getInstance() {
        return INSTANCE;
    }

    public String getSeverUrl() {
        return System.getProperty("sskt.server", "http://127.0.0.1:8090/");
    }

    public void login(String roomId, String userId, int role, String name, String password, String areaCode,
                      final OnLoginStatusListener listener) {
        sessionId = null;
        InteractApi.joinRoom(CCInteractSDK.getInstance().getContext(), roomId, userId, role, name, password,
                new InteractApi.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String session) {
                        sessionId = session;
                        listener.onSuccess();
                    }

                    @Override
                    public void onFailed(String message) {
                        listener.onFailed(message);
                    }
                });
    }

    public <T> void joinRoom(AtlasCallBack<T> callBack) {
        callBack.onFailure(sessionId == null ? "请先登录互动课堂" : "互动课堂服务不可用");
    }

    public void setOnWarmVideoListener(OnWarmVideoListener listener) {
        warmVideoListener = listener;
    }

    public List<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return new ArrayList<>();
    }

    public void sendMsg(String msg, AtlasCallBack<Void> callBack) {
        notInRoom(callBack);
    }

    public void sendPic(String path, AtlasCallBack<Void> callBack) {
        notInRoom(callBack);
    }

    public void handup(boolean up, AtlasCallBack<Void> callBack) {
        notInRoom(callBack);
    }

    public void requestMai(AtlasCallBack<Void> callBack) {
        notInRoom(callBack);
    }

    public void sendFlower(AtlasCallBack<Void> callBack) {
        notInRoom(callBack);
    }

    private void notInRoom(AtlasCallBack<Void> callBack) {
        callBack.onFailure("未进入互动课堂");
    }

    public void releaseAll() {
        sessionId = null;
        warmVideoListener = null;
    }
}
