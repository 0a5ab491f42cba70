/*
 * join hands the token to a new SocketClient and keeps the callback until onRoomConnected or
 * onRoomConnectFailed answers it once and clears it. The client is that socket's observer and
 * passes users, custom messages, disconnects and stream announcements on to its own observers;
 * addObserver skips duplicates. Added streams are kept by id, so a later error or removal for that
 * id reaches observers with the same stream object, while events for unknown ids are dropped.
 * leave disconnects, forgets every stream and reports success at once.
 */
package com.intel.webrtc.conference;

import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the Intel CS WebRTC SDK's ConferenceClient. Joining and leaving go through the in-tree
 * SocketClient (socket.io signalling), and the server's users and streams reach the observers. No media
 * engine runs here, so every action that needs media or the server's media side fails through its callback.
 */
public class ConferenceClient implements SocketClient.SocketClientObserver {
    public interface ConferenceClientObserver {
        void onServerDisconnected();

        void onStreamAdded(RemoteStream stream);

        void onStreamRemoved(RemoteStream stream);

        void onStreamError(Stream stream, WoogeenException e);

        void onMessageReceived(String from, String message, boolean toAll);

        void onUserJoined(User user);

        void onUserLeft(User user);
    }

    private static final String NO_MEDIA = "本机没有音视频引擎";
    private final ConferenceClientConfiguration configuration;
    private final List<ConferenceClientObserver> observers = new CopyOnWriteArrayList<>();
    private final Map<String, RemoteStream> streams = new HashMap<>();
    private SocketClient socketClient;
    private ActionCallback<User> joinCallback;

    public ConferenceClient(ConferenceClientConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(ConferenceClientObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(ConferenceClientObserver observer) {
        observers.remove(observer);
    }

    public void join(String token, ActionCallback<User> callback) {
        joinCallback = callback;
        socketClient = new SocketClient(this);
        try {
            socketClient.ConnectToRoom(new JSONObject().put("token", token), null);
        } catch (JSONException e) {
            onRoomConnectFailed("invalid token: " + e.getMessage());
        }
    }

    public void leave(ActionCallback<Void> callback) {
        if (socketClient != null) {
            socketClient.disconnect();
            socketClient = null;
        }
        synchronized (streams) {
            streams.clear();
        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void publish(LocalCameraStream stream, PublishOptions options, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void unpublish(LocalCameraStream stream, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void subscribe(RemoteStream stream, SubscribeOptions options, ActionCallback<RemoteStream> callback) {
        noMedia(callback);
    }

    public void unsubscribe(RemoteStream stream, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void mix(LocalCameraStream stream, List<RemoteMixedStream> targets, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void unmix(LocalCameraStream stream, List<RemoteMixedStream> targets, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void setRegion(RemoteStream stream, RemoteMixedStream mixedStream, String regionId, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void getRegion(RemoteStream stream, RemoteMixedStream mixedStream, ActionCallback<String> callback) {
        noMedia(callback);
    }

    public void addExternalOutput(String url, ActionCallback<ExternalOutputAck> callback) {
        noMedia(callback);
    }

    public void updateExternalOutput(String url, ActionCallback<ExternalOutputAck> callback) {
        noMedia(callback);
    }

    public void removeExternalOutput(String url, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void pauseAudio(RemoteStream stream, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void playAudio(RemoteStream stream, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void pauseVideo(RemoteStream stream, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void playVideo(RemoteStream stream, ActionCallback<Void> callback) {
        noMedia(callback);
    }

    public void getConnectionStats(Stream stream, ActionCallback<ConnectionStats> callback) {
        noMedia(callback);
    }

    public void stopRecorder(RecordOptions options, ActionCallback<RecordAck> callback) {
        noMedia(callback);
    }

    private static void noMedia(ActionCallback<?> callback) {
        if (callback != null) {
            callback.onFailure(new WoogeenException(NO_MEDIA));
        }
    }

    @Override
    public void onRoomConnected(User self) {
        ActionCallback<User> callback = joinCallback;
        joinCallback = null;
        if (callback != null) {
            callback.onSuccess(self);
        }
    }

    /** Fails a pending join; with none pending (as after leave) it only clears. */
    @Override
    public void onRoomConnectFailed(String reason) {
        ActionCallback<User> callback = joinCallback;
        joinCallback = null;
        if (callback != null) {
            callback.onFailure(new WoogeenException(reason));
        }
    }

    @Override
    public void onRoomDisconnected() {
        for (ConferenceClientObserver observer : observers) {
            observer.onServerDisconnected();
        }
    }

    @Override
    public void onReconnecting() {
    }

    @Override
    public void onStreamAdded(RemoteStream stream) {
        synchronized (streams) {
            streams.put(stream.getId(), stream);
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamAdded(stream);
        }
    }

    @Override
    public void onStreamError(String streamId, String error) {
        RemoteStream stream;
        synchronized (streams) {
            stream = streams.get(streamId);
        }
        if (stream == null) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamError(stream, new WoogeenException(error));
        }
    }

    @Override
    public void onStreamRemoved(String streamId) {
        RemoteStream stream;
        synchronized (streams) {
            stream = streams.remove(streamId);
        }
        if (stream == null) {
            return;
        }
        for (ConferenceClientObserver observer : observers) {
            observer.onStreamRemoved(stream);
        }
    }

    /** Updates describe media (layouts, tracks) that is never received here. */
    @Override
    public void onStreamUpdated(String streamId, String event, String data) {
    }

    @Override
    public void onUserJoined(User user) {
        for (ConferenceClientObserver observer : observers) {
            observer.onUserJoined(user);
        }
    }

    @Override
    public void onUserLeft(User user) {
        for (ConferenceClientObserver observer : observers) {
            observer.onUserLeft(user);
        }
    }

    @Override
    public void onCustomMessage(String from, String data, boolean toAll) {
        for (ConferenceClientObserver observer : observers) {
            observer.onMessageReceived(from, data, toAll);
        }
    }

    /** Signalling for peer connections, which are never made here. */
    @Override
    public void onSignalingMessage(boolean notifyStream, String streamId, String message) {
    }
}
