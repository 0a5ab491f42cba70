package com.bokecc.sskt;

/*
 * Stand-in for the CC classroom SDK's CCInteractSession. Logging in asks the classroom API (InteractApi,
 * at getSeverUrl(), a setting: system property "sskt.server") to admit the user and keeps the session id
 * it answers. No live-classroom media server is here, so joining a room fails through the caller's callback.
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

    public void releaseAll() {
        sessionId = null;
        warmVideoListener = null;
    }
}
