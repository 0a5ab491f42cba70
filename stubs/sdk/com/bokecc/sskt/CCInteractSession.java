/*
 * One shared session: login clears any earlier state and keeps the session id from auth; joinRoom
 * needs that id; each in-room call checks the joined flag before it acts.
 */
package com.bokecc.sskt;

import android.content.Context;
import android.net.Uri;

import com.bokecc.sskt.bean.PicToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * Stand-in for the CC classroom SDK's CCInteractSession, over the classroom API (InteractApi, at getSeverUrl(), a
 * setting: system property "sskt.server"). Logging in asks api/room/auth to admit the user and keeps the session id
 * it answers; joining then reads the room (api/room/room_desc) and lists its teacher's stream. There is no classroom
 * media server: the streams carry no media, chat, hands and flowers go nowhere beyond the session, a mic request is
 * queued on the server (api/user/speak/request) and a chat picture is uploaded there with the token it gives
 * (api/oss/token). Everything done in a room fails through the caller's callback until a room is joined.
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
    private final List<SubscribeRemoteStream> streams = new ArrayList<>();
    private String roomId;
    private String sessionId;
    private boolean joined;
    private boolean handUp;
    private OnWarmVideoListener warmVideoListener;

    public static CCInteractSession getInstance() {
        return INSTANCE;
    }

    public String getSeverUrl() {
        return System.getProperty("sskt.server", "http://localhost:8080/");
    }

    private Context context() {
        return CCInteractSDK.getInstance().getContext();
    }

    public void login(String roomId, String userId, int role, String name, String password, String areaCode,
                      final OnLoginStatusListener listener) {
        releaseAll();
        this.roomId = roomId;
        InteractApi.joinRoom(context(), roomId, userId, role, name, password,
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

    /**
     * Success passes null as the result whatever T is, and the stream list ends up holding the
     * teacher alone, built with role 0 from room_desc's teacher_id and teacher fields.
     */
    public <T> void joinRoom(final AtlasCallBack<T> callBack) {
        if (sessionId == null) {
            callBack.onFailure("请先登录互动课堂");
            return;
        }
        InteractApi.getRoomDesc(context(), roomId, new InteractApi.ResultCallback<String>() {
            @Override
            public void onSuccess(String desc) {
                try {
                    JSONObject room = new JSONObject(desc);
                    SubscribeRemoteStream teacher = new SubscribeRemoteStream();
                    teacher.setUserId(room.getString("teacher_id"));
                    teacher.setUserName(room.getString("teacher"));
                    teacher.setUserRole(0);
                    streams.clear();
                    streams.add(teacher);
                    joined = true;
                    callBack.onSuccess(null);
                } catch (JSONException e) {
                    callBack.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                callBack.onFailure(message);
            }
        });
    }

    /**
     * The listener is stored, but nothing in this stub calls getVideoUrl, so no video URL is
     * delivered through it; releaseAll drops it.
     */
    public void setOnWarmVideoListener(OnWarmVideoListener listener) {
        warmVideoListener = listener;
    }

    public List<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return streams;
    }

    public void sendMsg(String msg, AtlasCallBack<Void> callBack) {
        if (!joined) notInRoom(callBack);
        else if (msg == null || msg.trim().isEmpty()) callBack.onFailure("消息不能为空");
        else callBack.onSuccess(null);
    }

    public void sendPic(String path, final AtlasCallBack<Void> callBack) {
        if (!joined) {
            notInRoom(callBack);
            return;
        }
        final byte[] picture;
        try (InputStream in = context().getContentResolver().openInputStream(Uri.parse(path))) {
            picture = read(in);
        } catch (IOException | RuntimeException e) {
            callBack.onFailure("图片读取失败");
            return;
        }
        InteractApi.getPicToken(context(), sessionId, roomId, new InteractApi.ResultCallback<PicToken>() {
            @Override
            public void onSuccess(PicToken token) {
                RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("userid", sessionId).addFormDataPart("roomid", roomId)
                        .addFormDataPart("key", token.getDir() + System.currentTimeMillis() + ".png")
                        .addFormDataPart("file", "picture.png", RequestBody.create(MediaType.parse("image/png"), picture))
                        .build();
                new OkHttpClient().newCall(new Request.Builder().url(token.getHost()).post(form).build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callBack.onFailure(e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try {
                            if ("OK".equals(new JSONObject(response.body().string()).optString("result"))) {
                                callBack.onSuccess(null);
                                return;
                            }
                        } catch (JSONException ignored) {
                        }
                        callBack.onFailure("图片发送失败");
                    }
                });
            }

            @Override
            public void onFailed(String message) {
                callBack.onFailure(message);
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        if (out.size() == 0) throw new IOException("empty");
        return out.toByteArray();
    }

    public void handup(boolean up, AtlasCallBack<Void> callBack) {
        if (!joined) notInRoom(callBack);
        else if (up == handUp) callBack.onFailure(up ? "已举手" : "未举手");
        else {
            handUp = up;
            callBack.onSuccess(null);
        }
    }

    public void requestMai(final AtlasCallBack<Void> callBack) {
        if (!joined) {
            notInRoom(callBack);
            return;
        }
        InteractApi.requestSpeak(context(), roomId, sessionId, new InteractApi.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                callBack.onSuccess(null);
            }

            @Override
            public void onFailed(String message) {
                callBack.onFailure(message);
            }
        });
    }

    public void sendFlower(AtlasCallBack<Void> callBack) {
        if (!joined) notInRoom(callBack);
        else callBack.onSuccess(null);
    }

    private void notInRoom(AtlasCallBack<Void> callBack) {
        callBack.onFailure("未进入互动课堂");
    }

    public void releaseAll() {
        roomId = null;
        sessionId = null;
        joined = false;
        handUp = false;
        streams.clear();
        warmVideoListener = null;
    }
}
