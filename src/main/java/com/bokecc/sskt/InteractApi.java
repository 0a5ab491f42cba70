/*
 * Wraps the classroom's HTTP endpoints as static helpers. Each helper builds a parameter map,
 * sends it through OKHttpUtil.accessNetwork and turns the reply into a ResultCallback call. Most
 * endpoints are formed by appending a relative path directly to
 * CCInteractSession.getInstance().getSeverUrl(), with no separator added; document upload,
 * document view and reward history use fixed hosts, and getDocInfo uses a host the caller
 * supplies. Most success bodies go through a JsonUtil parser that throws JSONException or
 * ApiException on a bad reply, and the caught exception's message is passed to onFailed. Network
 * failures forward only the message and drop the numeric code. The room-setting methods share
 * updateRoom, which adds the user and room ids to a one-field map before posting it.
 */
package com.bokecc.sskt;

import android.content.Context;
import android.util.Log;

import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;
import com.bokecc.sskt.net.OKHttpOptions;
import com.bokecc.sskt.net.OKHttpStatusListener;
import com.bokecc.sskt.net.OKHttpUtil;
import com.bokecc.sskt.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动课堂API
 */
class InteractApi {
    /**
     * Used only by the Log.e call in getRoomDocs' parse-failure branch.
     */
    private static final String TAG = "a";

    /**
     * Reports the outcome of each request. Methods typed with Void report success as
     * onSuccess(null), so callers should not read the argument. onFailed receives either the
     * network layer's message or Throwable.getMessage() of the caught exception, and the latter
     * can be null.
     */
    interface ResultCallback<Result> {
        void onSuccess(Result result);

        void onFailed(String message);
    }

    /**
     * The private constructor leaves the class as a holder of static request methods; nothing here
     * creates an instance.
     */
    private InteractApi() {

    }

    /**
     * 获取房间信息
     */
    static void getRoomDesc(Context context, String roomId, final ResultCallback<String> callback) {
        // The parameters go into a HashMap, which accepts a null roomId without throwing.
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        // No method(...) is set on this builder, unlike most requests here, so the request uses
        // the builder's default method.
        OKHttpOptions roomOptions = new OKHttpOptions.OKHttpOptionsBuilder().url(CCInteractSession.getInstance().getSeverUrl() + "api/room/room_desc").params(params).build();
        OKHttpUtil.accessNetwork(context, roomOptions, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // JsonUtil.parseRoomMsg runs before the null-callback check, so a malformed
                    // reply is still parsed and its exception swallowed when no callback was
                    // given.
                    String roomDesc = JsonUtil.parseRoomMsg(response);
                    if (callback != null) {
                        callback.onSuccess(roomDesc);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 鉴权
     */
    private static void authRoom(Context context, String roomId, String userId, int role, String nickname, String password, final ResultCallback<String> callback) {
        // Authentication parameters for the room. Every value is stored as a String; for example,
        // role 2 is sent as "2".
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("role", String.valueOf(role));
        params.put("name", nickname);
        params.put("password", password);
        // The client parameter is fixed; callers cannot change it.
        params.put("client", "1");
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/room/auth")
                .params(params)
                .build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // Here the null check encloses the parse, so with a null callback the response
                    // is never parsed. Otherwise the value delivered is whatever parseSessionid
                    // extracts from the reply.
                    if (callback != null) {
                        callback.onSuccess(JsonUtil.parseSessionid(response));
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 进入房间
     */
    static void joinRoom(Context context, String roomId, String userId, int role, String nickname, String password, final ResultCallback<String> callback) {
        // Joining is exactly the authentication call. The caller's callback receives the session
        // id string, and this class does nothing else on join.
        authRoom(context, roomId, userId, role, nickname, password, callback);
    }

    /**
     * 上报连麦结果
     *
     * @param context   context
     * @param roomId    房间ID
     * @param userId    用户ID
     * @param result    连麦结果
     * @param streamId  流ID
     * @param callback  callback
     */
    static void reportSpeakResult(Context context, String roomId, String userId, String result, String streamId, final ResultCallback<Void> callback) {
        // ConcurrentHashMap rejects null keys and values. A null roomId, userId, result or
        // streamId therefore throws NullPointerException on the calling thread, before any request
        // is sent and without the callback being invoked.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        // The timestamp is the epoch milliseconds as a decimal string, taken when the map is built
        // rather than when the request is sent.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("published", result);
        params.put("streamid", streamId);
        OKHttpOptions options = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1).params(params)
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/result").build();
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // With a null callback the handler returns at once, so the reply is neither parsed
                // nor checked.
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // The return value of parseLianmaiJson is ignored. The call serves only to
                    // throw on an error reply, and the same check is used by the speak, assist and
                    // presenter endpoints below.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Shared by requestSpeak, cancelSpeak, endSpeak, acceptSpeak and removeLive. Their request
     * bodies are identical (roomid, userid, time), so these endpoints differ only in the URL
     * passed in. The ConcurrentHashMap means a null id throws NullPointerException here.
     */
    private static OKHttpOptions buildSpeakOptions(String roomId, String userId, String url) {
        Map<String, Object> requestData = new ConcurrentHashMap<>();
        requestData.put("roomid", roomId);
        requestData.put("userid", userId);
        // Each build stamps its own time, so two options built back to back carry separate
        // timestamps.
        requestData.put("time", String.valueOf(System.currentTimeMillis()));
        return new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .params(requestData)
                .url(url)
                .build();
    }

    /**
     * 申请连麦
     *
     * @param context  context
     * @param roomId   房间ID
     * @param userId   用户ID
     * @param callback callback
     */
    static void requestSpeak(final Context context, String roomId, String userId, final ResultCallback<Void> callback) {
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/request";
        // The options come from buildSpeakOptions with the request path.
        OKHttpOptions options = buildSpeakOptions(roomId, userId, url);
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                // A null callback returns before parsing. A rejected request is then neither
                // reported nor followed by the automatic cancel below.
                if (callback == null) {
                    return;
                }

                try {
                    // A parse failure or ApiException here is the only trigger for the cancel that
                    // follows.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                    // After the caller's onFailed returns, a cancel is sent with a null callback,
                    // so its outcome is never observed. A transport failure reaching onFailed
                    // above sends no cancel.
                    cancelSpeak(context, roomId, userId, null);
                }
            }
        });
    }

    /**
     * 取消连麦申请
     *
     * @param context  context
     * @param roomId   房间ID
     * @param userId   用户ID
     * @param callback callback
     */
    static void cancelSpeak(Context context, String roomId, String userId, final ResultCallback<Void> callback) {
        // Called directly by callers and also by requestSpeak's failure path, where the callback
        // is null and the reply is therefore not parsed.
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/cancel";
        OKHttpOptions options = buildSpeakOptions(roomId, userId, url);
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }

                try {
                    // Same error check as the other speak calls; the parsed content is discarded.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 结束连麦
     *
     * @param context  context
     * @param roomId   房间ID
     * @param userId   用户ID
     * @param callback callback
     */
    static void endSpeak(Context context, String roomId, String userId, final ResultCallback<Void> callback) {
        // Same request body as cancelSpeak and requestSpeak; only the path differs.
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/down";
        OKHttpOptions options = buildSpeakOptions(roomId, userId, url);
        OKHttpUtil.accessNetwork(context, options, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }

                try {
                    // Success is reported only if parseLianmaiJson returns without throwing.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 发布公告
     *
     * @param context      context
     * @param roomId       房间ID
     * @param userId       用户ID
     * @param announcement 公告内容
     * @param callback     callback
     */
    static void releaseLive(Context context, String roomId, String userId, String announcement, final ResultCallback<Void> callback) {
        // ConcurrentHashMap again, so a null announcement throws NullPointerException before
        // sending. An empty string is accepted and sent as is.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("announcement", announcement);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/live/release")
                .params(params).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // The reply is checked with parseAnnouncementResult, which removeLive also
                    // uses.
                    JsonUtil.parseAnnouncementResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Posts to the live/remove path with the same roomid/userid/time body that buildSpeakOptions
     * produces. Its reply is checked with the same parser releaseLive uses.
     */
    static void removeLive(final Context context, String roomId, String userId, final ResultCallback<Void> callback) {
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/live/remove";
        OKHttpOptions option = buildSpeakOptions(roomId, userId, url);
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // Throwing from parseAnnouncementResult is the only way this request reports
                    // failure after a successful transport.
                    JsonUtil.parseAnnouncementResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 更新房间信息
     */
    private static void updateRoom(final Context context, final String userId, final String liveRoomId, Map<String, Object> map, final OKHttpStatusListener listener) {
        // Writes into the caller's map, so the map passed in is changed. Callers pass a
        // ConcurrentHashMap, so a null userId or liveRoomId throws NullPointerException here.
        // Every caller passes its roomId as liveRoomId.
        map.put("userid", userId);
        map.put("live_roomid", liveRoomId);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .params(map)
                .url(CCInteractSession.getInstance().getSeverUrl() + "own/api/room/update")
                .build();
        // The listener is passed through untouched; each caller supplies its own listener with the
        // parser that fits its field.
        OKHttpUtil.accessNetwork(context, option, listener);
    }

    /**
     * 切换画面比例
     *
     * @param context   context
     * @param userId    用户ID
     * @param roomId    房间ID
     * @param mode      画面模式 0 传2，其他传1
     * @param callback callback
     */
    static void setVideoMode(final Context context, final String userId, final String roomId, final int mode, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // Only mode 0 maps to "2"; any other value maps to "1". For example, mode 0 sends "2",
        // while modes 1, 5 and -1 all send "1".
        map.put("video_mode", mode == 0 ? "2" : "1");
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    JsonUtil.parseClassUpdateResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 禁|开聊天
     *
     * @param context       context
     * @param userId        用户ID
     * @param roomId        房间ID
     * @param chatAllowed   是否允许聊天
     * @param callback callback
     * @see InteractApi#updateRoom(Context, String, String, Map, OKHttpStatusListener)
     */
    static void setChatAllowed(final Context context, final String userId, final String roomId, final boolean chatAllowed, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // String.valueOf turns the boolean into "true" or "false".
        map.put("allow_chat", String.valueOf(chatAllowed));
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                if (callback != null) {
                    try {
                        // The reply is checked with parseRoomTemplateModeChangeResult, the same
                        // parser setTemplateType uses.
                        JsonUtil.parseRoomTemplateModeChangeResult(response);
                        callback.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 切换课堂类别
     *
     * @param context   context
     * @param userId    用户ID
     * @param roomId    房间ID
     * @param classType 课堂类型 0 传2，1 传1，其他传3
     * @param callback callback
     */
    static void setClassType(final Context context, final String userId, final String roomId, final int classType, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        String classTypeStr;
        // Three-way mapping: classType 0 sends "2", 1 sends "1", and any other value, such as 2 or
        // -1, sends "3".
        if (classType == 0) {
            classTypeStr = "2";
        } else if (classType == 1) {
            classTypeStr = "1";
        } else {
            classTypeStr = "3";
        }
        map.put("classtype", classTypeStr);
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    JsonUtil.parseClassUpdateResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 设置连麦者码率
     *
     * @param context                   context
     * @param userId                    用户ID
     * @param roomId                    房间ID
     * @param talkerBitrate             连麦者码率
     * @param callback                  callback
     */
    static void setTalkerBitrate(final Context context, final String userId, final String roomId, final int talkerBitrate, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // The integer is sent as its decimal string, for example 300 as "300". No range check is
        // done here.
        map.put("talker_bitrate", String.valueOf(talkerBitrate));
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                if (callback != null) {
                    try {
                        // parseTalkerBitrateChangeResult throws on an error reply, which is then
                        // reported through onFailed.
                        JsonUtil.parseTalkerBitrateChangeResult(response);
                        callback.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置主讲码率
     *
     * @param context                   context
     * @param userId                    用户ID
     * @param roomId                    房间ID
     * @param pusblisherBitrate         主讲码率
     * @param callback                  callback
     */
    static void setPresenterBitrate(final Context context, final String userId, final String roomId, final int pusblisherBitrate, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // Same conversion as talker_bitrate; no bounds are applied before sending.
        map.put("publisher_bitrate", String.valueOf(pusblisherBitrate));
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                if (callback != null) {
                    try {
                        JsonUtil.parsePresenterBitrateChangeResult(response);
                        callback.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 开关学生跟随模式
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param isFollow 学生跟随功能，null 时传空字符串
     * @param callback callback
     * @see InteractApi#updateRoom(Context, String, String, Map, OKHttpStatusListener)
     */
    static void setFollow(final Context context, final String userId, final String roomId, final String isFollow, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // Null is replaced with "" because ConcurrentHashMap refuses null values. Any other
        // string, including an empty one, is sent unchanged.
        map.put("is_follow", isFollow == null ? "" : isFollow);
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                if (callback != null) {
                    try {
                        // The reply is checked with the same parser that setPresenterBitrate uses.
                        JsonUtil.parsePresenterBitrateChangeResult(response);
                        callback.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置模版类型
     *
     * @param context      context
     * @param userId       用户ID
     * @param roomId       房间ID
     * @param templateType 模版类型
     * @param callback     callback
     */
    static void setTemplateType(final Context context, final String userId, final String roomId, final int templateType, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // Unlike video_mode and classtype, templateType is sent as its plain decimal value with no
        // remapping.
        map.put("templatetype", String.valueOf(templateType));
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                if (callback != null) {
                    try {
                        // Shares its parser with setChatAllowed.
                        JsonUtil.parseRoomTemplateModeChangeResult(response);
                        callback.onSuccess(null);
                    } catch (JSONException | ApiException e) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置直播间名称
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param roomName 房间名称
     * @param callback callback
     */
    static void setRoomName(final Context context, final String userId, final String roomId, final String roomName, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // A null roomName throws NullPointerException at this put, before any request is made.
        map.put("name", roomName);
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    JsonUtil.parseClassUpdateResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 设置课堂描述
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param roomDesc 房间描述
     * @param callback callback
     */
    static void setRoomDesc(final Context context, final String userId, final String roomId, final String roomDesc, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // A null roomDesc throws NullPointerException here, as in setRoomName.
        map.put("desc", roomDesc);
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // Uses the same reply check as setVideoMode, setClassType and setRoomName.
                    JsonUtil.parseClassUpdateResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 设置一键闭麦
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param callback callback
     * @see InteractApi#updateRoom(Context, String, String, Map, OKHttpStatusListener)
     */
    static void stopAllSpeak(final Context context, final String userId, final String roomId, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // Always sends "false"; this method takes no argument that could send "true".
        map.put("allow_speak", String.valueOf(false));
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // The reply is checked with parseAllKickDownMaiResult before success is
                    // reported.
                    JsonUtil.parseAllKickDownMaiResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 音频检测开关
     *
     * @param context      context
     * @param userId       用户ID
     * @param roomId       房间ID
     * @param audioAllowed 是否允许音频检测
     * @param callback     callback
     * @see InteractApi#updateRoom(Context, String, String, Map, OKHttpStatusListener)
     */
    static void setAudioAllowed(final Context context, final String userId, final String roomId, final boolean audioAllowed, final ResultCallback<Void> callback) {
        Map<String, Object> map = new ConcurrentHashMap<>();
        // The boolean is sent as "true" or "false" under allow_audio.
        map.put("allow_audio", String.valueOf(audioAllowed));
        updateRoom(context, userId, roomId, map, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // parseChangeRoomAudioStateResult decides success for this toggle.
                    JsonUtil.parseChangeRoomAudioStateResult(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 直播停流接口
     *
     * @param context  context
     * @param roomId   房间ID
     * @param userId   用户ID
     * @param loginId  登录ID
     * @param callback callback
     */
    static void stopLive(Context context, String roomId, String userId, String loginId, final ResultCallback<Void> callback) {
        // A HashMap accepts null roomId, userId or loginId, so nulls are not rejected at this
        // step.
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("loginid", loginId);
        // Like getRoomDesc, no method code is set, so the builder's default is used.
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().url(CCInteractSession.getInstance().getSeverUrl() + "api/live/stop").params(params).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {


            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(msg);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // parseStop throws on an error reply; otherwise the parsed content is
                    // discarded and success is reported with null.
                    JsonUtil.parseStop(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * Shared by inviteSpeak and setNamedSpeak; the two differ only by URL and reply parser. It
     * uses a HashMap, so unlike buildSpeakOptions a null id does not throw while the map is built.
     */
    private static OKHttpOptions buildInviteOptions(String roomId, String presenterId, String talkerId, String url) {
        Map<String, Object> requestData = new HashMap<>();
        requestData.put("roomid", roomId);
        requestData.put("presenter", presenterId);
        requestData.put("talker", talkerId);
        // A fresh timestamp string is taken each time the options are built.
        requestData.put("time", String.valueOf(System.currentTimeMillis()));
        return new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1).url(url).params(requestData).build();
    }

    /**
     * 连麦邀请
     *
     * @param context     context
     * @param roomId      房间ID
     * @param presenterId 主讲ID
     * @param talkerId    被邀请者ID
     * @param callback    callback
     */
    static void inviteSpeak(Context context, String roomId, String presenterId, String talkerId, final ResultCallback<Void> callback) {
        // The invite is sent with the presenter and talker ids from buildInviteOptions.
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/invite";
        OKHttpOptions option = buildInviteOptions(roomId, presenterId, talkerId, url);
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // parseInvite throws on an error reply, which is reported through onFailed.
                    JsonUtil.parseInvite(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 带名字的同意连麦
     *
     * @param context     context
     * @param roomId      房间ID
     * @param presenterId 主讲ID
     * @param talkerId    被邀请者ID
     * @param callback    callback
     */
    static void setNamedSpeak(Context context, String roomId, String presenterId, String talkerId, final ResultCallback<Void> callback) {
        // Same body as inviteSpeak, sent to a different path.
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/certain";
        OKHttpOptions option = buildInviteOptions(roomId, presenterId, talkerId, url);
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // The reply is checked with parseNamedStatus.
                    JsonUtil.parseNamedStatus(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 用户确认连麦邀请
     *
     * @param context  context
     * @param roomId   房间ID
     * @param userId   用户ID
     * @param callback callback
     */
    static void acceptSpeak(Context context, String roomId, String userId, final ResultCallback<Void> callback) {
        // Reuses buildSpeakOptions, so the body is roomid, userid and time.
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/accept";
        OKHttpOptions option = buildSpeakOptions(roomId, userId, url);
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                // Unlike the other speak calls, the reply is parsed even when callback is null,
                // and the null check moves inside each branch.
                try {
                    JsonUtil.parseAccept(response);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback == null) {
                        return;
                    }
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 上传PPT
     *
     * @param context   context
     * @param accountId PPT上传账号ID
     * @param filename  PPT名称
     * @param filesize  PPT大小
     * @param roomId    房间ID
     * @param callback  callback
     */
    static void addDoc(Context context, String accountId, String filename, long filesize, String roomId, final ResultCallback<String> callback) {
        // A fixed address, independent of getSeverUrl, so changing the session's server base does
        // not move this request.
        String url = "https://api.example/api/v1/serve/doc/add";
        Map<String, Object> params = new HashMap<>();
        params.put("room_id", roomId);
        params.put("account_id", accountId);
        params.put("doc_name", filename);
        // doc_size is stored as a boxed Long, not a String as most values here are. How it is
        // encoded is left to OKHttpUtil.
        params.put("doc_size", filesize);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).url(url).params(params).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // The success value is whatever getUploadImageUrl extracts from the reply; it
                    // is parsed before the null-callback check.
                    String uploadImageUrl = JsonUtil.getUploadImageUrl(response);
                    if (callback != null) {
                        callback.onSuccess(uploadImageUrl);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取PPT数据
     *
     * @param context     context
     * @param accountId   PPT上传账号ID
     * @param roomId      直播间ID
     * @param uploadedKey 文档键值
     * @see #getRoomDocs(Context, String, String, ResultCallback)
     */
    static void getDocViewInfo(Context context, String accountId, String roomId, String uploadedKey, final ResultCallback<JSONObject> callback) {
        // A fixed host separate from the session server. The userid key carries the accountId
        // argument.
        String url = "https://view.example/api/view/info";
        Map<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("userid", accountId);
        map.put("key", uploadedKey);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).url(url).params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // The JSONObject returned by parseDocHistoryInfo is handed to the callback as
                    // is.
                    JSONObject jsonObject = JsonUtil.parseDocHistoryInfo(response);
                    if (callback != null) {
                        callback.onSuccess(jsonObject);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取文档信息
     *
     * @param context  context
     * @param host     文档服务器地址
     * @param roomId   直播间ID
     * @param docId    文档ID
     * @param callback callback
     * @see #getRoomDocs(Context, String, String, ResultCallback)
     */
    static void getDocInfo(Context context, String host, String roomId, String docId, final ResultCallback<DocInfo> callback) {
        // Prevents a doubled or missing slash. For example, host "h/" gives "h/servlet/doc" and
        // host "h" also gives "h/servlet/doc". A null host throws NullPointerException here,
        // before any request.
        String middle = host.endsWith("/") ? "servlet/" : "/servlet/";
        String url = host + middle + "doc";
        Map<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("docid", docId);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).url(url).params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // parseRoomDoc turns the reply into the DocInfo delivered on success.
                    DocInfo docInfo = JsonUtil.parseRoomDoc(response);
                    if (callback != null) {
                        callback.onSuccess(docInfo);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取当前房间文档列表
     *
     * @param context   context
     * @param accountId PPT账号ID
     * @param roomId    PPT房间ID
     * @param callback  callback
     */
    static void getRoomDocs(Context context, String accountId, String roomId, final ResultCallback<RoomDocs> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("room_id", roomId);
        map.put("account_id", accountId);
        // is_migrate is a boxed Integer 1 rather than a string; unrelateDoc sends the same value.
        map.put("is_migrate", 1);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/v1/serve/doc/auth/list")
                .params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // parseRoomDocsList builds the RoomDocs result. A failure is both logged and
                    // reported.
                    RoomDocs roomDocs = JsonUtil.parseRoomDocsList(response);
                    if (callback != null) {
                        callback.onSuccess(roomDocs);
                    }
                } catch (JSONException | ApiException e) {
                    // The only logging in this class; the message is logged under TAG before
                    // onFailed is called.
                    Log.e(TAG, "onSuccessed: " + e.getMessage());
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 删除已上传文档
     *
     * @param context   context
     * @param accountId 上传ID
     * @param roomId    房间ID
     * @param docId     文档ID
     * @param callback  callback
     */
    static void unrelateDoc(Context context, String accountId, String roomId, String docId, final ResultCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("doc_id", docId);
        map.put("room_id", roomId);
        map.put("account_id", accountId);
        // Same is_migrate value as getRoomDocs.
        map.put("is_migrate", 1);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/v1/serve/doc/unrelate")
                .params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // The delete reply is only checked, not returned; success is reported with
                    // null.
                    JsonUtil.parseRoomDocsListDelResult(response);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Requests an upload token through the session server. The type parameter is fixed, and the
     * userid key carries accountId.
     */
    static void getPicToken(Context context, String accountId, String roomId, final ResultCallback<PicToken> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("userid", accountId);
        map.put("type", "chatimg");
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/oss/token")
                .params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    if (callback != null) {
                        // The null check encloses the parse, so with no callback the reply is not
                        // parsed. The PicToken from parsePicToken becomes the success value.
                        callback.onSuccess(JsonUtil.parsePicToken(response));
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 设置连麦锁定
     *
     * @param context   context
     * @param accountId 用户ID
     * @param roomId    房间ID
     * @param lock      是否锁定
     * @param callback  callback
     */
    static void setSpeakLock(Context context, String accountId, String roomId, boolean lock, final ResultCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("userid", accountId);
        // The boolean is sent as "true" or "false".
        map.put("lock", String.valueOf(lock));
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/lock")
                .params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // parseLock runs before the callback check, so a bad reply is parsed and then
                    // ignored when no callback was given.
                    JsonUtil.parseLock(response);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取回放播放地址
     *
     * @param context   context
     * @param userId    用户ID
     * @param videoId   回放ID
     * @param mediaType 媒体类型
     * @param callback  callback
     */
    static void getVideoPlayUrl(final Context context, String userId, String videoId, String mediaType, final ResultCallback<String> callback) {
        // The account_id key carries the userId argument, and media_type is passed through
        // unchanged.
        String url = CCInteractSession.getInstance().getSeverUrl() + "api/v1/serve/video/playurl";
        Map<String, Object> map = new HashMap<>();
        map.put("account_id", userId);
        map.put("video_id", videoId);
        map.put("media_type", mediaType);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1)
                .url(url).params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                // The raw body is delivered without parsing, so an error payload from the server
                // still arrives through onSuccess, and the caller must inspect it.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 获取打赏历史记录
     *
     * @param context context
     * @param roomId  房间ID
     * @param liveId  直播ID
     * @param callback callback
     */
    static void getRewardHistory(Context context, final String roomId, final String liveId, final ResultCallback<JSONObject> callback) {
        // A fixed host, independent of getSeverUrl.
        String url = "https://hand.example/backend/live/reward/";
        Map<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("liveid", liveId);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder()
                .method(1).url(url).params(map).build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onFailed(errorMessage);
                }
            }

            @Override
            public void onSuccessed(String response) {
                try {
                    // parseRewardHistoryInfo yields the JSONObject passed on success.
                    JSONObject jsonObject = JsonUtil.parseRewardHistoryInfo(response);
                    if (callback != null) {
                        callback.onSuccess(jsonObject);
                    }
                } catch (JSONException | ApiException e) {
                    if (callback != null) {
                        callback.onFailed(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取连麦信息
     *
     * @param context  context
     * @param roomId   房间ID
     * @param userId   用户ID
     * @param callback callback
     */
    static void getSpeakContext(Context context, String roomId, String userId, final ResultCallback<String> callback) {
        // Both values go into a HashMap, so null ids are accepted here.
        Map<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        map.put("userid", userId);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).params(map).url(CCInteractSession.getInstance().getSeverUrl() + "api/room/speakcontext").build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {


            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                // As in getVideoPlayUrl, the unparsed body is returned, and error replies reach
                // onSuccess.
                callback.onSuccess(response);
            }
        });
    }

    /**
     * 上报助教连麦结果
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param state    连麦状态
     * @param streamId 流ID
     * @param callback callback
     */
    static void reportAssistResult(Context context, String userId, String roomId, final int state, String streamId, final ResultCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("roomid", roomId);
        // published is a boxed Integer here, whereas reportSpeakResult sends it as a String.
        map.put("published", state);
        map.put("streamid", streamId);
        // time is a Float produced by multiplying the millisecond count by 1.0F, whereas the speak
        // calls send a decimal string. endAssist, preSpeak and endPresenter build it the same way.
        map.put("time", System.currentTimeMillis() * 1.0F);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).params(map).url(CCInteractSession.getInstance().getSeverUrl() + "api/user/assist/result").build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // Uses the same error check as the speak endpoints.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 结束助教
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param callback callback
     */
    static void endAssist(Context context, String userId, String roomId, final ResultCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("roomid", roomId);
        // Same Float timestamp as reportAssistResult.
        map.put("time", System.currentTimeMillis() * 1.0F);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).params(map).url(CCInteractSession.getInstance().getSeverUrl() + "api/user/assist/down").build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // Success means only that parseLianmaiJson did not throw.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 预上台
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param callback callback
     */
    static void preSpeak(Context context, String userId, String roomId, final ResultCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("roomid", roomId);
        // Float timestamp as in reportAssistResult; the body carries no stream or state fields.
        map.put("time", System.currentTimeMillis() * 1.0F);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).params(map).url(CCInteractSession.getInstance().getSeverUrl() + "api/user/speak/prespeak").build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }

    /**
     * 主讲下台
     *
     * @param context  context
     * @param userId   用户ID
     * @param roomId   房间ID
     * @param callback callback
     */
    static void endPresenter(Context context, String userId, String roomId, final ResultCallback<Void> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("roomid", roomId);
        // Same userid, roomid and Float time body as endAssist and preSpeak; only the path
        // differs.
        map.put("time", System.currentTimeMillis() * 1.0F);
        OKHttpOptions option = new OKHttpOptions.OKHttpOptionsBuilder().method(1).params(map).url(CCInteractSession.getInstance().getSeverUrl() + "api/user/presenter/down").build();
        OKHttpUtil.accessNetwork(context, option, new OKHttpStatusListener() {

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(errorMessage);
            }

            @Override
            public void onSuccessed(String response) {
                if (callback == null) {
                    return;
                }
                try {
                    // The reply is checked with parseLianmaiJson, like the other speak, assist and
                    // presenter calls.
                    JsonUtil.parseLianmaiJson(response);
                    callback.onSuccess(null);
                } catch (JSONException | ApiException e) {
                    callback.onFailed(e.getMessage());
                }
            }
        });
    }
}
