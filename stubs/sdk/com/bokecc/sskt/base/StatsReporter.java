/*
 * createStatsJson builds the records, but each report method ignores its arguments and posts a
 * failure, and the domain set here is stored yet read by no report.
 */
package com.bokecc.sskt.base;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/*
 * Stand-in for the CC classroom SDK's StatsReporter. It builds the per-stream stats records; the stats
 * service they go to is not here, so every report fails through its callback on the main thread.
 */
final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String domain;

    static StatsReporter getInstance() {
        return INSTANCE;
    }

    void setDomain(String domain) {
        this.domain = domain;
    }

    /** One record; type 1 is a published stream, 0 a subscribed one. */
    static JSONObject createStatsJson(String streamId, int type, int timestamp, int bitrate, int delay,
                                      int upstreamVframes, int downstreamVframes, int upstreamAframes,
                                      int downstreamAframes, int downstreamDelay, int audioLost, int videoLost,
                                      int downstreamVbytes, int downstreamVwidth, int downstreamVheight,
                                      int upstreamVbytes, int upstreamVwidth, int upstreamVheight) {
        JSONObject json = new JSONObject();
        try {
            json.put("stream_id", streamId);
            json.put("type", type);
            json.put("timestamp", timestamp);
            json.put("bitrate", bitrate);
            json.put("delay", delay);
            json.put("upstream_vframes", upstreamVframes);
            json.put("downstream_vframes", downstreamVframes);
            json.put("upstream_aframes", upstreamAframes);
            json.put("downstream_aframes", downstreamAframes);
            json.put("downstream_delay", downstreamDelay);
            json.put("audio_lost", audioLost);
            json.put("video_lost", videoLost);
            json.put("downstream_vbytes", downstreamVbytes);
            json.put("downstream_vwidth", downstreamVwidth);
            json.put("downstream_vheight", downstreamVheight);
            json.put("upstream_vbytes", upstreamVbytes);
            json.put("upstream_vwidth", upstreamVwidth);
            json.put("upstream_vheight", upstreamVheight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    void reportLiveInfo(String roomId, String userId, String liveId, String isp, String resolution, String bitrate,
                        String systemInfo, String chatServer, boolean video, boolean audioPermission, String token,
                        String versionName, String role, EasyCallback callback) {
        unavailable(callback);
    }

    void reportStats(String roomId, String userId, String liveId, String systemInfo, String role, JSONArray stats,
                     EasyCallback callback) {
        unavailable(callback);
    }

    void reportError(String roomId, String userId, String liveId, int code, String role, EasyCallback callback) {
        unavailable(callback);
    }

    private void unavailable(final EasyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(new EasyCall(), new IOException("统计服务不可用"));
            }
        });
    }
}
