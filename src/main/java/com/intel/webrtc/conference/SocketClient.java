/*
 * Maintains the Socket.IO signaling connection to a conference server and turns its events into
 * SocketClientObserver calls. ConnectToRoom decodes the login token to find the host, then starts
 * a thread with its own Looper that builds the socket, binds the listeners and connects. Each
 * connect event replaces the refresh timer, then logs in the first time or relogs in with the
 * stored reconnection ticket. The listeners share the loggedIn flag, the reconnect attempt counter
 * and the timer, and triggerDisconnected resets all three before notifying the observer.
 */
package com.intel.webrtc.conference;

import android.os.Looper;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;

import com.intel.webrtc.base.RemoteCameraStream;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.WoogeenException;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SocketClient {
    private static final String TAG = "WooGeen-SocketClient";

    /**
     * Receives every event this client parses; on a successful login, onStreamAdded is called for
     * each parsed existing stream and onUserJoined for each user before onRoomConnected.
     */
    interface SocketClientObserver {
        void onRoomConnected(User self);
        void onRoomDisconnected();
        void onRoomConnectFailed(String reason);
        void onReconnecting();

        void onStreamAdded(RemoteStream stream);
        void onStreamError(String streamId, String error);
        void onStreamRemoved(String streamId);
        void onStreamUpdated(String streamId, String event, String data);
        void onUserJoined(User user);
        void onUserLeft(User user);
        void onCustomMessage(String from, String data, boolean to_all);

        void onSignalingMessage(boolean notifyStream, String streamId,
                                String message);
    }

    private SocketClientObserver socketClientObserver = null;
    /**
     * Kept so that login, which runs on a connect while not logged in, can send the same payload
     * again.
     */
    private JSONObject loginInfo;
    private io.socket.client.Socket socketClient;
    /**
     * Guarded by timerLock; null means ticket refreshing has stopped, so pending refresh tasks and
     * new schedules check it before doing any work.
     */
    private Timer refreshTimer;
    /**
     * Latest ticket from login, relogin or a refresh reply; relogin sends it after Socket.IO
     * reconnects on its own.
     */
    private String reconnectionTicket;

    /**
     * Used both as the Socket.IO reconnection limit and as the count at which connect_error
     * reports a failure.
     */
    private final int MAX_RECONNECT_ATTEMPTS = 5;
    /**
     * Incremented on each reconnecting event, reset to 0 on connect and in triggerDisconnected,
     * and forced to the limit by drop.
     */
    private int reconnectAttempts = 0;
    private final Object timerLock = new Object();
    /**
     * True only after a login reply with success status; it decides between login and relogin on
     * connect, and whether reconnecting and connection errors are reported as a lost session.
     */
    private boolean loggedIn = false;
    /**
     * Looper of the socket thread. It is quit on disconnect so the thread can end.
     */
    private volatile Looper socketLooper;

    SocketClient(com.intel.webrtc.conference.ConferenceClient client) {
        this.socketClientObserver = client;
    }

    /**
     * Throws JSONException on the calling thread if the decoded token lacks host or secure;
     * everything after that runs on the new thread. A secure value of true puts https in front of
     * the host, and false puts http.
     */
    void ConnectToRoom(JSONObject loginInfoObj, final ConnectionOptions opts) throws JSONException {
        loginInfo = loginInfoObj;
        String joinRespTmp = new String(Base64.decode((String) loginInfoObj.get("token"), 0));
        JSONObject joinResp = new JSONObject(joinRespTmp);
        String host = joinResp.getString("host");
        final boolean isSecure = joinResp.getBoolean("secure");
        final String url = (isSecure ? "https" : "http") + "://" + host;
        new Thread() {
            @Override
            public void run() {
                // The socket thread needs its own Looper; loop at the end blocks until disconnect
                // quits it, which lets the thread finish.
                Looper.prepare();
                socketLooper = Looper.myLooper();

                Log.d(TAG, "Socket thread is started.");
                IO.Options ioOpt = new IO.Options();
                // forceNew gives this connection its own Socket.IO manager instead of sharing a
                // cached one.
                ioOpt.forceNew = true;
                ioOpt.reconnection = true;
                ioOpt.reconnectionAttempts = MAX_RECONNECT_ATTEMPTS;
                ioOpt.secure = isSecure;
                // TLS settings from the options replace the library defaults only when they are
                // non-null.
                if (opts != null && opts.getSslContext() != null) {
                    ioOpt.sslContext = opts.getSslContext();
                }
                if (opts != null && opts.getHostnameVerifier() != null) {
                    ioOpt.hostnameVerifier = opts.getHostnameVerifier();
                }
                // A malformed URL reports a connection failure and ends the thread before the
                // Looper runs.
                try {
                    socketClient = IO.socket(url, ioOpt);
                } catch (URISyntaxException e) {
                    socketClientObserver.onRoomConnectFailed(e.getMessage());
                    return;
                }

                // Listeners are bound before connect so the connect event, which starts login,
                // cannot be missed.
                bindCallbacks();

                socketClient.connect();
                Looper.loop();
            }
        }.start();
    }

    /**
     * The disconnect listener is not bound here; disconnect adds it only when this client closes
     * the socket itself.
     */
    private void bindCallbacks() {
        socketClient.on("add_stream", addStreamCallback)
            .on("remove_stream", removeStreamCallback)
            .on("update_stream", updateStreamCallback)
            .on("user_join", clientJoinCallback)
            .on("user_leave", clientLeaveCallback)
            .on("custom_message", messageCallback)
            .on("signaling_message_erizo", signalingMessageErizoCallback)
            .on("drop", dropCallback)
            .on("connection_failed", connectionFailedCallback)
            .on("connect_error", connectionErrorCallback)
            .on("connect", connectedCallback)
            .on("reconnecting", reconnectingCallback);
    }

    /**
     * The ack carries a status string and, on success, a JSON reply with the existing streams, the
     * users, this client's id and optionally a reconnection ticket.
     */
    private void login() {
        if (!checkSocketClient()) {
            Log.e(TAG, "Socket is disconnected.");
            return;
        }
        socketClient.emit("login", loginInfo,
            new Ack() {
                @Override
                public void call(Object... args) {
                    try {
                        // A null reply is reported as a failed join; loggedIn stays false, so the
                        // next connect tries login again.
                        if (args == null || args[0] == null) {
                            socketClientObserver.onRoomConnectFailed(
                                "connect callback replied with unexpected message.");
                            return;
                        }

                        if (!extractMsg(0, args).equals("success")) {
                            String data = extractMsg(1, args);
                            socketClientObserver.onRoomConnectFailed(
                                "Received unexpected data from server." + data);
                            return;
                        }
                        // Set before the streams and users are parsed; from here on a connect
                        // event sends relogin instead of login.
                        loggedIn = true;

                        JSONObject resp = new JSONObject(extractMsg(1, args));
                        JSONArray streams = resp.getJSONArray("streams");
                        JSONObject o;
                        // Streams that buildRemoteStream cannot parse come back null and are
                        // skipped instead of failing the join.
                        for (int i = 0; i < streams.length(); ++i) {
                            o = streams.getJSONObject(i);
                            RemoteStream stream = buildRemoteStream(o);
                            if (stream != null) {
                                socketClientObserver.onStreamAdded(stream);
                            }
                        }
                        User self = null;
                        String clientId = resp.getString("clientId");
                        JSONArray users = resp.getJSONArray("users");
                        // Every user, this client included, is reported as joined; the entry whose
                        // id equals clientId becomes self.
                        for (int i = 0; i < users.length(); ++i) {
                            User user = new User(users.getJSONObject(i));
                            if (user.getId().equals(clientId)) {
                                self = user;
                            }
                            socketClientObserver.onUserJoined(user);
                        }
                        if (self == null) {
                            socketClientObserver.onRoomConnectFailed(
                                "Received message invalid. Failed to find myself information.");
                            return;
                        }
                        // The ticket is stored and scheduled for refresh only after
                        // onRoomConnected has returned.
                        socketClientObserver.onRoomConnected(self);
                        if (resp.has("reconnectionTicket")) {
                            String ticket = resp.getString("reconnectionTicket");
                            onReconnectionTicket(ticket);
                        }
                    } catch (JSONException | WoogeenException e) {
                        socketClientObserver.onRoomConnectFailed(
                            "Received unexpected message from server while joining a conference.");
                        e.printStackTrace();
                    }
                }
            });
    }

    // Automatic reconnecting
    private void relogin() {
        if (!checkSocketClient()) {
            Log.e(TAG, "Socket is disconnected.");
            return;
        }
        // Sends the stored ticket after an automatic reconnect; a non-success status ends the
        // session through triggerDisconnected, while success stores the new ticket and schedules
        // its refresh on the timer that the connect listener has just created.
        socketClient.emit("relogin", reconnectionTicket,
            new Ack() {
                @Override
                public void call(Object... args) {
                    if (!extractMsg(0, args).equals("success")) {
                        Log.e(TAG, "Failed to relogin: " + extractMsg(1, args));
                        triggerDisconnected();
                    } else {
                        onReconnectionTicket(extractMsg(1, args));
                    }
                }
            });
    }

    /**
     * Runs on the timer thread when a ticket is due; on success onReconnectionTicket schedules the
     * next run, so refreshing continues until the timer is cancelled.
     */
    private void refreshReconnectionTicket() {
        // Stop if the timer has been cancelled
        synchronized (timerLock) {
            // Checked under timerLock because triggerDisconnected and the connect listener may
            // replace or clear the timer at the same time.
            if (refreshTimer == null) {
                return;
            }
        }

        if (!checkSocketClient()) {
            Log.e(TAG, "Socket is disconnected.");
            return;
        }
        socketClient.emit("refreshReconnectionTicket",
            new Ack() {
                @Override
                public void call(Object... args) {
                    // A failed refresh is only logged and schedules nothing, so refreshing stops
                    // and the current ticket stays in use.
                    if (args == null || !extractMsg(0, args).equals("success")
                        || args.length < 2) {
                        Log.e(TAG, "refresh reconnection ticket failed.");
                        return;
                    }
                    Log.d(TAG, "succeed to refresh reconnection ticket");
                    onReconnectionTicket(extractMsg(1, args));
                }
            });
    }

    /**
     * Stores the ticket first, then decodes it from Base64 as JSON, reads notAfter in milliseconds
     * and schedules one refresh for that moment.
     */
    private void onReconnectionTicket(String ticket) {
        try {
            reconnectionTicket = ticket;
            String ticketInfoStr = new String(Base64.decode(ticket, 0));
            final JSONObject ticketJson = new JSONObject(ticketInfoStr);
            // Fallback delay of 300000 ms, used when notAfter is not later than now.
            Long delayMs = 5 * 60 * 1000L;

            Time t = new Time();
            t.setToNow();
            Long now = t.toMillis(false);
            Long notAfter = ticketJson.getLong("notAfter");

            // For example, now 1,000,000 and notAfter 1,060,000 give a delay of 60,000 ms, logged
            // as 60s; notAfter equal to or before now keeps the fallback.
            if (now < notAfter) {
                delayMs = notAfter - now;
            }

            Log.d(TAG, "reconnection ticket will be refreshed in " + delayMs / 1000
                     + "s");

            // A null timer means triggerDisconnected has run or no connect has happened yet, so
            // nothing is scheduled even though the ticket was stored.
            synchronized (timerLock) {
                if (refreshTimer == null) {
                    return;
                }
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        refreshReconnectionTicket();
                    }
                }, delayMs);
            }
        } catch (JSONException e) {
            // A ticket that does not parse as JSON with notAfter is still stored for relogin but
            // gets no refresh.
            e.printStackTrace();
        }
    }

    /**
     * Clears loggedIn and the attempt counter so the next connect performs a full login, stops
     * ticket refreshing, then notifies the observer. It is reached from the disconnect listener,
     * from a failed relogin and from connection errors after the limit while logged in.
     */
    private void triggerDisconnected() {
        loggedIn = false;
        reconnectAttempts = 0;
        // Cancel the timer
        synchronized (timerLock) {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
        socketClientObserver.onRoomDisconnected();
    }

    /**
     * Every sendMsg overload throws only when the socket was never built or disconnect has cleared
     * it; a socket that exists but is not connected still gets the emit.
     */
    void sendMsg(String event, JSONObject message) throws WoogeenException {
        if (this.socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message);
    }

    void sendMsg(String event, String message) throws WoogeenException {
        if (this.socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message);
    }

    void sendMsg(String event, JSONObject message, Ack ack) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message, ack);
    }

    void sendMsg(String event, String message, Ack ack) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message, ack);
    }

    /**
     * The to argument is passed to emit as a separate value after the message, before the ack.
     */
    void sendMsg(String event, JSONObject message, String to, Ack ack) throws WoogeenException {
        if (socketClient == null) {
            throw new WoogeenException("Conference is disconnected.");
        }
        socketClient.emit(event, message, to, ack);
    }

    /**
     * The disconnect listener is registered just before closing, so a disconnect requested here
     * reaches the observer through triggerDisconnected. Clearing the field makes later sendMsg
     * calls throw, and quitting the Looper lets the socket thread end.
     */
    void disconnect() {
        if (this.socketClient != null) {
            Log.d(TAG, "SocketIOClient Disconnected.");
            this.socketClient.on("disconnect", disconnectedCallback);
            this.socketClient.disconnect();
            this.socketClient = null;
            if (socketLooper != null) {
                socketLooper.quit();
                socketLooper = null;
            }
        }
    }

    /**
     * login, relogin and the ticket refresh send nothing unless the socket exists and reports
     * itself connected.
     */
    private boolean checkSocketClient() {
        return (socketClient != null && socketClient.connected());
    }

    /**
     * Picks the stream type from the video field: the strings true or false give a camera stream
     * with that video flag, an object whose device is mcu gives a mixed stream with resolutions
     * and layout, device screen gives a screen stream, and any other object gives a camera stream
     * with video.
     */
    private RemoteStream buildRemoteStream(JSONObject stream) {
        RemoteStream remoteStream = null;
        try {
            String streamId = stream.getString("id");
            String userId = stream.getString("from");
            // Audio counts as present unless the field is missing or its string form is exactly
            // false, so an object value means audio is present.
            boolean hasAudio = stream.has("audio") ? !stream.getString("audio").equals(
                "false") : false;
            // Attributes are used only when present, not JSON null and not an empty string;
            // otherwise the stream gets null attributes.
            JSONObject streamAttr = stream.has("attributes")
                                    && stream.get("attributes") != JSONObject.NULL
                                    && !stream.getString("attributes").equals("") ? stream.getJSONObject(
                "attributes") : null;
            if (stream.getString("video").equals("true") || stream.getString("video").equals(
                "false")) {
                remoteStream = new RemoteCameraStream(streamId, userId, stream.getBoolean(
                    "video"), hasAudio);
            } else if (stream.getJSONObject("video").has("device")) {
                if (stream.getJSONObject("video").getString("device").equals("mcu")) {
                    // A missing view field gives an empty viewport string.
                    String viewport = stream.has("view") ? stream.getString(
                        "view") : "";
                    remoteStream = new RemoteMixedStream(streamId, viewport, true, hasAudio);
                    JSONArray supportedResolutions = stream.getJSONObject("video").getJSONArray(
                        "resolutions");
                    // Resolutions are read in order up to the first JSON null entry, and anything
                    // after it is ignored.
                    for (int i = 0; i < supportedResolutions.length(); i++) {
                        if (supportedResolutions.get(i) != JSONObject.NULL) {
                            JSONObject resolution = (JSONObject) supportedResolutions.get(i);
                            ((RemoteMixedStream) remoteStream).addSupportedResolution(
                                resolution.getInt("height"),
                                resolution.getInt("width")
                            );
                        } else {
                            break;
                        }
                    }
                    ((RemoteMixedStream)remoteStream).setCurrentRegions(stream.getJSONObject("video").getString("layout"));
                } else if (stream.getJSONObject("video").getString("device").equals("screen")) {
                    remoteStream = new RemoteScreenStream(streamId, userId, true, hasAudio);
                } else {
                    remoteStream = new RemoteCameraStream(streamId, userId, true, hasAudio);
                }
            } else {
                remoteStream = new RemoteCameraStream(streamId, userId, true, hasAudio);
            }
            // Each attribute value is stored as its string form.
            remoteStream.setAttributes(convertToStreamAttr(streamAttr));
        } catch (JSONException e) {
            // The exception is only logged. A stream built before the failing field, such as a
            // mixed stream without a layout, is still returned; if the failure came before
            // construction, the result is null.
            Log.e(TAG, "Unexpected JSON format from MCU");
            e.printStackTrace();
        }
        return remoteStream;
    }

    /**
     * Returns null for null input; a key whose value cannot be read as a string is logged and left
     * out.
     */
    private HashMap<String, String> convertToStreamAttr(JSONObject jsonObject) {
        HashMap<String, String> map = null;
        if (jsonObject != null) {
            map = new HashMap<String, String>();
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                try {
                    String key = it.next();
                    map.put(key, jsonObject.getString(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Returns argument n as a string, or an empty string when n is negative, the array is null or
     * too short, or the entry is null. Callers compare the result with success, so a missing
     * status counts as a failure; for example, args of success and a reply object with n 1 give
     * the reply's toString.
     */
    private String extractMsg(int n, Object... msg) {
        if (n < 0 || msg == null || msg.length < n + 1 || msg[n] == null) {
            return "";
        }
        return msg[n].toString();
    }

    /**
     * The counter is reset by connect or triggerDisconnected, so each outage calls onReconnecting
     * at most once, and never before a successful login.
     */
    private Emitter.Listener reconnectingCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.v(TAG, "Socket event reconnecting");
            reconnectAttempts += 1;
            // Only notify at the first reconnect attempt
            if (loggedIn && reconnectAttempts == 1) {
                socketClientObserver.onReconnecting();
            }
        }
    };

    private Emitter.Listener disconnectedCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.v(TAG, "Socket event disconnect");
            triggerDisconnected();
        }
    };

    /**
     * Starting from 0, errors on the first connect and on the first four retries are only logged.
     * Once five reconnecting events have raised the count to 5, or drop has forced it there, the
     * next error is reported.
     */
    private Emitter.Listener connectionErrorCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            String msg = extractMsg(0, args);
            Log.v(TAG, "Socket event connection error: " + msg);
            // Failure is reported only when the count reaches the limit. Earlier errors are
            // only logged.
            if (reconnectAttempts >= MAX_RECONNECT_ATTEMPTS) {
                socketClientObserver.onRoomConnectFailed("Socket.IO connected failed: " + msg);
                // Also report the disconnection if already logged in.
                if (loggedIn) {
                    triggerDisconnected();
                }
            }
        }
    };

    /**
     * Each connect, first or after a reconnection, replaces the refresh timer, which cancels tasks
     * scheduled for the previous connection, then picks login or relogin by loggedIn.
     */
    private Emitter.Listener connectedCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.v(TAG, "Socket event connect");
            reconnectAttempts = 0;
            synchronized (timerLock) {
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
                refreshTimer = new Timer();
            }
            if (!loggedIn) {
                login();
            } else {
                relogin();
            }
        }
    };

    /**
     * Reports a server-side failure of one stream, identified by streamId; the room connection
     * itself is left as it is.
     */
    private Emitter.Listener connectionFailedCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args[0] != null) {
                try {
                    JSONObject jsonObject = new JSONObject(extractMsg(0, args));
                    String streamId = jsonObject.getString("streamId");
                    socketClientObserver.onStreamError(streamId, "Server reported error.");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "connection_failed callback replied with unexpected message.");
            }
        }
    };

    /**
     * After drop, the next connect_error reports the failure at once instead of waiting out the
     * remaining retries.
     */
    private Emitter.Listener dropCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Treat reconnection attempts as exhausted.
            reconnectAttempts = MAX_RECONNECT_ATTEMPTS;
        }
    };

    /**
     * A message with a streamId is passed on as addressed to that stream, and any other as
     * addressed to the peer in peerId; mess is forwarded as a string.
     */
    private Emitter.Listener signalingMessageErizoCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                if (args == null || args[0] == null) {
                    Log.e(TAG,
                        "signaling_message_erizo callback replied with unexpected message.");
                    return;
                }
                JSONObject msg = new JSONObject(extractMsg(0, args));
                boolean notifyStream = msg.has("streamId");
                String id = msg.getString(notifyStream ? "streamId" : "peerId");
                String msg_mess = msg.getString("mess");
                socketClientObserver.onSignalingMessage(notifyStream, id, msg_mess);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * If User rejects the user JSON, the error is logged and no onUserLeft is sent.
     */
    private Emitter.Listener clientLeaveCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args[0] != null) {
                try {
                    JSONObject data = new JSONObject(extractMsg(0, args));
                    Log.d(TAG, "ClientLeave Receive event: " + data.toString());
                    JSONObject userJson = data.getJSONObject("user");
                    try {
                        User user = new User(userJson);
                        socketClientObserver.onUserLeft(user);
                    } catch (WoogeenException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "client leave callback replied with unexpected message.");
            }
        }
    };

    private Emitter.Listener clientJoinCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args[0] != null) {
                try {
                    JSONObject data = new JSONObject(extractMsg(0, args));
                    Log.d(TAG, "ClientJoin Receive event: " + data.toString());
                    JSONObject userJson = data.getJSONObject("user");
                    User user;
                    user = new User(userJson);
                    socketClientObserver.onUserJoined(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (WoogeenException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "client join callback replied with unexpected message.");
            }
        }
    };

    private Emitter.Listener messageCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args[0] != null) {
                try {
                    JSONObject msg = new JSONObject(extractMsg(0, args));
                    Log.d(TAG, "Received custom message." + msg.toString());
                    String from = msg.getString("from");
                    String data = msg.getString("data");
                    // Only the exact value all sets to_all; any other recipient gives false.
                    boolean to_all = msg.getString("to").equals("all");
                    socketClientObserver.onCustomMessage(from, data, to_all);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "message callback replied with unexpected message.");
            }
        }
    };

    private Emitter.Listener addStreamCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args[0] != null) {
                try {
                    JSONObject msg = new JSONObject(extractMsg(0, args));
                    Log.d(TAG, "Receive addStream : " + msg.toString());
                    // Reading id first makes a message without one fail as a JSONException before
                    // any stream is built; a null stream is then logged as unknown rather than
                    // passed on.
                    msg.getString("id");
                    RemoteStream stream = buildRemoteStream(msg);
                    if (stream != null) {
                        socketClientObserver.onStreamAdded(stream);
                        return;
                    }
                    throw new WoogeenException("received unknown stream");
                } catch (JSONException | WoogeenException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "add stream callback replied with unexpected message.");
            }
        }
    };

    /**
     * Only the id field is read and passed on to the observer.
     */
    private Emitter.Listener removeStreamCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args[0] != null) {
                try {
                    JSONObject msg = new JSONObject(extractMsg(0, args));
                    Log.d(TAG, "Receive removeStream : " + msg.toString());
                    String id = msg.getString("id");
                    socketClientObserver.onStreamRemoved(id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "remove stream callback replied with unexpected message.");
            }
        }
    };

    /**
     * The event and data fields are passed on as raw strings; their meaning is left to the
     * observer.
     */
    private Emitter.Listener updateStreamCallback = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args == null || args[0] == null) {
                Log.e(TAG, "update stream callback replied with unexpected message.");
                return;
            }
            Log.d(TAG, "Receive updateStream");
            try {
                JSONObject msg = new JSONObject(extractMsg(0, args));
                String streamId = msg.getString("id");
                String event = msg.getString("event");
                String data = msg.getString("data");
                socketClientObserver.onStreamUpdated(streamId, event, data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
