/*
 * Each request method ignores its arguments and returns unavailable(callback), so no request in
 * this stub can succeed; the stored base URL is read by no request.
 */
package com.bokecc.sskt.base;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;

import java.io.IOException;
import java.util.List;

/*
 * Stand-in for the CC classroom SDK's AtlasApiClient, the HTTP client of the live-classroom (atlas) service.
 * That service is not here: it keeps the base URL its callers set and read back, and every request fails
 * through its callback (on the main thread, unless the call was cancelled first).
 */
final class AtlasApiClient {
    private static final AtlasApiClient INSTANCE = new AtlasApiClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String baseUrl;

    static AtlasApiClient getInstance() {
        return INSTANCE;
    }

    String getBaseUrl() {
        return baseUrl;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    void resetBaseUrl() {
        baseUrl = null;
    }

    EasyCall requestConfig(EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestRoomDomain(String roomId, String userId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestDispatch(String roomId, String userId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestToken(String roomId, String account, String areaCode, int roleType, List<String> isps, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall login(String account, String sessionId, String password, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall checkDomain(String domain, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestLiveStatus(String roomId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestStartLive(String roomId, String account, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestStopLive(String roomId, String account, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestEndLive(String userId, String roomId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestRecordStart(String liveId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestRecordPause(String liveId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestRecordResume(String liveId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall requestRecordEnd(String liveId, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall reportPublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall reportUnpublish(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall reportSubscribe(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        return unavailable(callback);
    }

    EasyCall reportUnsubscribe(String roomId, String userId, String streamId, int videoBitrate, int audioBitrate, long time, EasyCallback callback) {
        return unavailable(callback);
    }

    /**
     * The failure is posted rather than called directly, so it arrives after the call is returned;
     * cancelling first suppresses it, and a null callback gets nothing.
     */
    private EasyCall unavailable(final EasyCallback callback) {
        final EasyCall call = new EasyCall();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!call.isCanceled()) {
                        callback.onFailure(call, new IOException("互动课堂服务不可用"));
                    }
                }
            });
        }
        return call;
    }
}
