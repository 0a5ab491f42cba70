/*
 * Runs one live-class room session over two WebRTC conference clients (a main one and a secondary
 * one), an HTTP API client and an MQTT message channel, and delivers every result to callers on
 * the Android main thread. The constructor sets up ICE servers, finds the available software video
 * encoders and asks the API for config. join logs in over HTTP, parseLogin fills the shared
 * session fields and baseBean, then joinAtlas joins the main conference and connects MQTT, and the
 * secondary conference is joined when the login carries its token. Call createLocalStream before
 * publish, and join before anything that reads baseBean. After publish or subscribe, a Timer polls
 * connection stats every two seconds, reports stream health as states 1001, 1002 or 1003, and
 * uploads batches of 30 samples. Repeated publish failures make restartPublish leave and rejoin
 * with a fresh token.
 */
package com.bokecc.sskt.base;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.base.bean.CCBaseBean;
import com.bokecc.sskt.base.bean.CCCityBean;
import com.bokecc.sskt.base.bean.CCPublicStream;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.RoomDomain;
import com.bokecc.sskt.base.exception.StreamException;
import com.bokecc.sskt.base.net.EasyCall;
import com.bokecc.sskt.base.net.EasyCallback;
import com.bokecc.sskt.base.net.EasyResponse;
import com.bokecc.sskt.base.utils.SysUtils;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.ClientContext;
import com.intel.webrtc.base.ConnectionStats;
import com.intel.webrtc.base.LocalCameraStream;
import com.intel.webrtc.base.LocalCameraStreamParameters;
import com.intel.webrtc.base.MediaCodec;
import com.intel.webrtc.base.RemoteScreenStream;
import com.intel.webrtc.base.RemoteStream;
import com.intel.webrtc.base.Stream;
import com.intel.webrtc.base.WoogeenException;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.conference.ExternalOutputAck;
import com.intel.webrtc.conference.PublishOptions;
import com.intel.webrtc.conference.RecordAck;
import com.intel.webrtc.conference.RecordOptions;
import com.intel.webrtc.conference.SubscribeOptions;
import com.intel.webrtc.conference.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;

public final class CCAtlasClient extends MqttCallbackBus {
    private Handler mainHandler;
    private static final String TAG = CCAtlasClient.class.getSimpleName();
    /**
     * At most one local camera stream exists at a time: createLocalStream refuses to run while
     * this is set, and destoryLocalStream clears it. publish, unpublish, mix, unmix and
     * switchCamera all need it set.
     */
    private LocalCameraStream localCameraStream;
    /**
     * Main conference; otherConferenceClient is the secondary one. Both are built from the same
     * ICE configuration in the constructor.
     */
    private ConferenceClient conferenceClient;
    private AtlasApiClient apiClient;
    /**
     * HTTP calls started by this client are added here so cancelAllRequest can cancel them.
     * Entries are removed only by cancelAllRequest.
     */
    private List<EasyCall> callList;
    private Context context;
    /**
     * Registered on the main conference by each joinAtlas and removed by leave, so no stream
     * events arrive after leave starts.
     */
    private AtlasStreamObserver atlasStreamObserver;
    private AtlasClientObserver atlasObserver;
    private otherAtlasClientObserver otherAtlasObserver;
    private EglBase eglBase;
    private String userId = "";
    private String roomId = "";
    private String liveId = "";
    private String isp = "";
    private String resolution = "";
    /**
     * videoBitrate and audioBitrate are copied from LocalStreamConfig in createLocalStream and
     * stay 0 until then. They cap publish bandwidth and are sent with every publish, subscribe and
     * unsubscribe report.
     */
    private int videoBitrate;
    private int audioBitrate;
    /**
     * Written as the delay field of every subscribe stats sample. No shown code changes it from 0.
     */
    private int delayValue = 0;
    /**
     * Both come from the login reply. talkerBitrate goes into the talker live-info report and into
     * publish stats; publisherBitrate goes into the presenter report sent by startLive.
     */
    private int talkerBitrate = 0;
    private int publisherBitrate = 0;
    private String role = "";
    /**
     * Derived from role in parseLogin: presenter 0, talker 1, inspector 3, anything else 2.
     * restartPublish passes it to createToken.
     */
    private int roleType = 0;
    private String chartServer = "";
    /**
     * Guards publish and unpublish. Only a successful doPublish sets it; unpublish success and
     * leave clear it.
     */
    private boolean published = false;
    /**
     * Set when startLive succeeds and cleared by stopLive or by leave's end-live request. While it
     * is true, leave calls requestEndLive before reporting success.
     */
    private boolean liveStarted = false;

    /**
     * Set by the encoder scan in the constructor. publish and subscribe pick a codec in the order
     * H264, VP8, VP9; if all three are false, no codec is set and the conference library's default
     * is used.
     */
    private boolean h264Supported = false;
    private boolean vp8Supported = false;
    private boolean vp9Supported = false;
    private CCCityBean cityBean;
    private CCBaseBean baseBean;
    private String mAreaCode;
    private String userAccount;
    /**
     * Starts at 60 and is replaced by the interval from dispatchCallback or the timer value from
     * timerCallback when those replies parse.
     */
    private int heartbeatInterval = 60;
    private String serverDomain = "";
    private StatsReporter statsReporter;
    /**
     * ISPs used so far, newest first. join puts the login ISP at index 0, and each createToken
     * reply adds its isp the same way. The whole list goes out with every token request.
     */
    private ArrayList<String> tokenList = new ArrayList<>();
    private AtomicBoolean leaving = new AtomicBoolean(false);
    /**
     * Number of failed publish health checks. It rises in the stall branch of the publish monitor
     * and in checkPublishStatus; once it passes 2 the publish is restarted, and a successful
     * rejoin sets it back to 0. No other shown code resets it, including a new publish.
     */
    private int failCount = 0;
    private List<Integer> statusList = new ArrayList<>();//存储实时流状态消息的Code
    /**
     * Liveid from the latest getLiveStatus reply.
     */
    private String statusLiveId = "";
    /**
     * Stream id written into every stats sample. Each publish or subscribe success overwrites it,
     * so all running monitors use whichever id was set last.
     */
    private String currentStreamId;
    /**
     * When this is set, unpublish also stops this recorder on the main conference.
     */
    private String recorderId;
    /**
     * publishCounter and subscribeCounter are both reset to 0 by each successful doPublish.
     */
    private int publishCounter = 0;
    private int subscribeCounter = 0;
    /**
     * Handles for the one active publish monitor: its Timer, and the main-thread handler and
     * runnable that run the 12 second check. stopPublishStats cancels all three.
     */
    private Timer publishTimer;
    private Handler publishTimeoutHandler;
    private Runnable publishTimeoutRunnable;
    /**
     * Subscribe monitors keyed by stream id. Access is synchronized on the map itself. Putting a
     * new timer for an id cancels the old one, a successful unsubscribe removes and cancels its
     * entry, and leave cancels them all.
     */
    private final HashMap<String, Timer> subscribeTimers = new HashMap<>();
    private ConferenceClient otherConferenceClient;
    private OtherStreamObserver otherStreamObserver;


    public CCAtlasClient(Context context) {
        // Any exception in the body is caught and dropped. The constructor still returns, and
        // every field assigned after the failing step stays null; for example, without mainHandler
        // every later notifySuccess would throw.
        try {
            this.context = context;
            ConferenceClientConfiguration config = new ConferenceClientConfiguration();
            // One STUN entry and four TURN entries, over TCP and UDP on two ports. The same list
            // serves both conference clients.
            ArrayList<PeerConnection.IceServer> servers = new ArrayList();
            servers.add(new PeerConnection.IceServer("stun:turn.example:80"));
            servers.add(new PeerConnection.IceServer("turn:turn.example:80?transport=tcp", "class", "TURN_PASSWORD"));
            servers.add(new PeerConnection.IceServer("turn:turn.example:443?transport=tcp", "class", "TURN_PASSWORD"));
            servers.add(new PeerConnection.IceServer("turn:turn.example:80?transport=udp", "class", "TURN_PASSWORD"));
            servers.add(new PeerConnection.IceServer("turn:turn.example:443?transport=udp", "class", "TURN_PASSWORD"));
            config.setIceServers(servers);
            this.conferenceClient = new ConferenceClient(config);
            this.atlasStreamObserver = new AtlasStreamObserver();
            this.otherConferenceClient = new ConferenceClient(config);
            this.otherStreamObserver = new OtherStreamObserver();
            this.eglBase = EglBase.create();
            ClientContext.setApplicationContext(context);
            // The same EGL context is given twice, to the hardware encoder and to the hardware
            // decoder, so local and remote video share one GL context.
            ClientContext.setVideoHardwareAccelerationOptions(this.eglBase.getEglBaseContext(), this.eglBase.getEglBaseContext());
            CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(context);
            // Main-looper handler used by runOnUiThread. This is why every callback this class
            // delivers runs on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
            this.apiClient = AtlasApiClient.getInstance();
            statsReporter = StatsReporter.getInstance();
            // Synchronized because HTTP callbacks add calls from network threads while
            // cancelAllRequest iterates the list under the same lock.
            callList = Collections.synchronizedList(new ArrayList<EasyCall>());
            // Only encoders whose names match the three Google software encoders exactly set a
            // flag. Hardware encoders do not count, and decoders are skipped.
            int count = MediaCodecList.getCodecCount();
            for (int i = 0; i < count; i++) {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if (info.isEncoder()) {
                    if (info.getName().equals("OMX.google.h264.encoder")) {
                        h264Supported = true;
                    } else if (info.getName().equals("OMX.google.vp8.encoder")) {
                        vp8Supported = true;
                    } else if (info.getName().equals("OMX.google.vp9.encoder")) {
                        vp9Supported = true;
                    }
                }
            }
            // Asynchronous. The reply is handled by dispatchCallback, which fills
            // heartbeatInterval and serverDomain and passes the domain to the stats reporter.
            this.apiClient.requestConfig(dispatchCallback);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the area set through setmAreaCode. restartPublish passes it to createToken, which
     * throws on null, so a publish restart needs setmAreaCode called first.
     */
    private String getAreaCode2() {
        return mAreaCode;
    }

    public void setmAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    /*************************
     * 通用回调
     **************************/
    private <T> void notifySuccess(final CCAtlasCallBack<T> callBack,
                                   final T data) {
        // The callback is always posted, never run inline, even when the caller is already on the
        // main thread. A null callback is allowed, and the post then does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    private <T> void notifyFailure(final int code, final String message,
                                   final CCAtlasCallBack<T> callBack) {
        // Failure counterpart of notifySuccess: it posts to the main thread and tolerates a null
        // callback. Codes used in this class include 257 for conference errors and 260 for HTTP or
        // parse errors.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(code, message);
                }
            }
        });
    }


    public void addAtlasObserver(@NonNull AtlasClientObserver atlasClientObserver) {
        // A single observer slot: each call replaces the previous observer. A null argument throws
        // at once.
        Checks.requireNonNull(atlasClientObserver, "observer == null");
        this.atlasObserver = atlasClientObserver;
    }

    public void setOtherAtlasClientObserver(otherAtlasClientObserver observer) {
        // Observer for streams of the secondary conference. Unlike addAtlasObserver it accepts
        // null, which stops forwarding.
        this.otherAtlasObserver = observer;
    }

    //主会议流事件回调
    public interface AtlasClientObserver {
        void onStreamAdded(CCStream ccstream);

        void onStreamRemoved(CCStream ccstream);

        void onStreamError(String streamId, String message);

        void onServerDisconnected();
    }

    /*双直播引用*/
    public interface otherAtlasClientObserver {

        void onStreamAdded(CCStream ccstream);

        void onStreamRemoved(CCStream ccstream);

        void onStreamError(String streamId, String message);

        void onServerDisconnected();
    }

    /**
     * Turns main-conference callbacks into CCStream events for atlasObserver. Disconnects and
     * stream errors are also reported to the stats server, with codes 8006 and 8007.
     */
    private final class AtlasStreamObserver implements ConferenceClient.ConferenceClientObserver {
        @Override
        public void onServerDisconnected() {
            if (atlasObserver != null) {
                atlasObserver.onServerDisconnected();
            }
            // Reported even when no observer is registered.
            reportError(8006);
        }

        @Override
        public void onStreamAdded(RemoteStream stream) {
            // Streams with a null or empty attribute map are dropped without any event, so a
            // stream must carry attributes before this client will surface it.
            if (stream.getAttributes() == null) return;
            if (stream.getAttributes().size() == 0) return;
            CCStream ccStream = new CCStream();
            String userId = (String) stream.getAttributes().get("userid");
            boolean hasVideo;
            boolean hasAudio;
            boolean hasImprove;
            String userName;
            // Screen streams are always video-only with no improve flag. For camera streams each
            // flag is a string attribute: Boolean.valueOf gives true only for "true" in any letter
            // case, so a missing value or "1" gives false.
            if (!(stream instanceof RemoteScreenStream)) {
                hasVideo = Boolean.valueOf((String) stream.getAttributes().get("video"));
                hasAudio = Boolean.valueOf((String) stream.getAttributes().get("audio"));
                hasImprove = Boolean.valueOf((String) stream.getAttributes().get("improve"));
                userName = (String) stream.getAttributes().get("name");
                ccStream.setHasVideo(hasVideo);
                ccStream.setHasAudio(hasAudio);
                ccStream.setHasImprove(hasImprove);
                ccStream.setUserName(userName);
            } else {
                ccStream.setHasVideo(true);
                ccStream.setHasAudio(false);
                ccStream.setHasImprove(false);
            }
            ccStream.setUserid(userId);
            ccStream.updateStream(stream);
            // Marks the conference echo of this client's own published stream by comparing ids.
            // Without a local stream it is always false.
            ccStream.setRemoteIsLocal(localCameraStream == null ? false : stream.getId().equals(localCameraStream.getId()));
            if (atlasObserver != null) {
                atlasObserver.onStreamAdded(ccStream);
            }
        }

        @Override
        public void onStreamRemoved(RemoteStream stream) {
            // Unlike onStreamAdded, an empty attribute map is not filtered here, so the removal
            // event still goes out, with all flags false.
            if (stream.getAttributes() == null) return;
            CCStream ccStream = new CCStream();
            String userId = (String) stream.getAttributes().get("userid");
            boolean hasVideo;
            boolean hasAudio;
            boolean hasImprove;
            String userName;
            if (!(stream instanceof RemoteScreenStream)) {
                hasVideo = Boolean.valueOf((String) stream.getAttributes().get("video"));
                hasAudio = Boolean.valueOf((String) stream.getAttributes().get("audio"));
                hasImprove = Boolean.valueOf((String) stream.getAttributes().get("improve"));
                userName = (String) stream.getAttributes().get("name");
                ccStream.setHasVideo(hasVideo);
                ccStream.setHasAudio(hasAudio);
                ccStream.setHasImprove(hasImprove);
                ccStream.setUserName(userName);
            } else {
                ccStream.setHasVideo(true);
                ccStream.setHasAudio(false);
                ccStream.setHasImprove(false);
            }
            ccStream.setUserid(userId);
            ccStream.updateStream(stream);
            // The same id comparison as on add, so the observer can match the removal to the event
            // it saw on add.
            ccStream.setRemoteIsLocal(localCameraStream == null ? false : stream.getId().equals(localCameraStream.getId()));
            if (atlasObserver != null) {
                atlasObserver.onStreamRemoved(ccStream);
            }
        }

        @Override
        public void onStreamError(Stream stream, WoogeenException e) {
            if (atlasObserver != null) {
                atlasObserver.onStreamError(stream.getId(), e.getMessage());
            }
            reportError(8007);
        }


        @Override
        public final void onMessageReceived(String from, String s1, boolean b) {

        }

        @Override
        public final void onUserJoined(User user) {
        }

        @Override
        public final void onUserLeft(User user) {
        }


    }

    /*****************************
     * 创建本地视频流
     *******************************************/

    public EglBase getEglBase() {
        // Recreates the context and re-registers it for hardware acceleration when leave has
        // cleared it, so rendering can start again after a rejoin.
        if (eglBase == null) {
            eglBase = EglBase.create();
            ClientContext.setVideoHardwareAccelerationOptions(this.eglBase.getEglBaseContext(), this.eglBase.getEglBaseContext());
        }
        return eglBase;
    }

    /**
     * Requires no existing local stream. resolution 1 selects 1280x720 and any other value
     * 640x480; cameraType 0 selects the front camera and any other value the back one. Every
     * failure, including the duplicate check, lands in the catch, which reports code 9005 and
     * rethrows as StreamException with the original message.
     */
    public CCStream createLocalStream(@NonNull LocalStreamConfig config) throws StreamException {
        try {
            Checks.requireNonNull(config, "config == null");
            if (localCameraStream != null) {
                throw new StreamException(
                        "Duplicate initialization is not allowed, please see destoryLocalStream");
            }
            videoBitrate = config.videoBitrate;
            audioBitrate = config.audioBitrate;
            // The third argument is passed as true here whatever the config says.
            LocalCameraStreamParameters parameters = new LocalCameraStreamParameters(config.hasVideo, config.hasAudio, true);
            if (config.resolution == 1) {
                parameters.setResolution(1280, 720);
                resolution = "1280x720";
            } else {
                parameters.setResolution(640, 480);
                resolution = "640x480";
            }
            MediaConstraints mediaConstraints = new MediaConstraints();
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            parameters.setFps(config.fps);
            parameters.setCamera(config.cameraType == 0 ? LocalCameraStreamParameters.CameraType.FRONT : LocalCameraStreamParameters.CameraType.BACK);
            localCameraStream = new LocalCameraStream(parameters);
            CCStream ccStream = new CCStream();
            ccStream.updateStream(localCameraStream);
            // The returned wrapper is marked as having audio and video even when the config turned
            // either off.
            ccStream.setHasAudio(true);
            ccStream.setHasVideo(true);
            return ccStream;
        } catch (Exception e) {
            reportError(9005);
            throw new StreamException(e.getMessage());
        }
    }

    // 销毁本地视频流
    public void destoryLocalStream() {
        // Throws when no stream exists. The publish monitor is stopped first so its timer no
        // longer polls a stream being closed. Clearing the field then lets createLocalStream run
        // again.
        Checks.requireNonNull(localCameraStream, "mCameraStream == null, please see createLocalStream");
        stopPublishStats();
        localCameraStream.close();
        localCameraStream = null;
    }


    public void switchCamera(final CCAtlasCallBack<Boolean> callBack) {
        Checks.requireNonNull(localCameraStream, "mCameraStream == null, please see createLocalStream");
        // The result is posted to the main thread; a failure maps to code 259 with the library
        // message.
        localCameraStream.switchCamera(new ActionCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                notifySuccess(callBack, aBoolean);
            }

            @Override
            public void onFailure(final WoogeenException e) {
                notifyFailure(259, e.getMessage(), callBack);
            }
        });
    }


    /*****************************
     * 频道问题
     *******************************************/

    public void changeServerDomain(final String dispatchKey, final String area, String roomid, String userid, final CCAtlasCallBack<String> callBack) {
        // Keeps the current base URL when one is set, otherwise falls back to the default API
        // host, before the room domain list is fetched.
        if (AtlasApiClient.getInstance().getBaseUrl() != null) {
            AtlasApiClient.getInstance().setBaseUrl(AtlasApiClient.getInstance().getBaseUrl());
        } else {
            AtlasApiClient.getInstance().setBaseUrl("https://api.example/");
        }
        // Walks the dispatch entries in server order and stops at the first entry that settles the
        // URL. The new base URL is shared by all later API calls through the AtlasApiClient
        // singleton.
        fetchRoomDomain(roomid, userid, new CCAtlasCallBack<RoomDomain>() {
            @Override
            public void onSuccess(RoomDomain roomDomain) {
                for (int i = 0; i < roomDomain.getDispatchBean().size(); i++) {
                    String areaCode = roomDomain.getDispatchBean().get(i).getAreaCode();
                    String domain = roomDomain.getDispatchBean().get(i).getDomain();
                    String domainUrl = "https://" + domain + "/";
                    //指定了频道
                    if (roomDomain.getDispatchBean().get(i).getAbroad() == 0 && area != null) {
                        apiClient.setBaseUrl(domainUrl);
                        notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                        break;
                    }
                    // When an area is given, an abroad 1 entry is taken only if its area code
                    // equals that area exactly.
                    if (roomDomain.getDispatchBean().get(i).getAbroad() == 1 && area != null) {
                        if (areaCode.equals(area)) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        } else if (areaCode.equals(area)) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        } else if (areaCode.equals(area)) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        } else if (areaCode.equals(area)) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        } else if (areaCode.equals(area)) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        } else if (areaCode.equals(area)) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        }
                    } else if (!areaCode.equals(area) && !areaCode.equals(area) && !areaCode.equals(area)
                            && !areaCode.equals(area) && !areaCode.equals(area) && !areaCode.equals(area)
                            && !areaCode.equals(area) && !areaCode.equals(area) && !areaCode.equals(area)
                            && area == null) {
                        //未指定频道
                        if (dispatchKey == null) {
                            // With no dispatch key the current base URL is kept and reported back
                            // unchanged.
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 1
                                && dispatchKey.equals("csslcloud-as")) {
                            apiClient.setBaseUrl(domainUrl);
                            apiClient.checkDomain(dispatchKey, new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable t) {
                                    // Every candidate is probed; once all have answered, the one
                                    // that answered fastest becomes the base URL and the callback
                                    // runs once.
                                    final long[] oldTime = {0};
                                    final int[] i = {0};
                                    final String[] fastest = {null};
                                    for (int j = 0; j < roomDomain.getDispatchBean().size(); j++) {
                                        String candidateDomain = roomDomain.getDispatchBean().get(j).getDomain();
                                        final String domainUrl = "https://" + candidateDomain + "/";
                                        // The shared base URL is switched to each candidate in
                                        // turn before its probe. When no probe succeeds, the base
                                        // URL left behind is the last candidate's.
                                        AtlasApiClient.getInstance().setBaseUrl(domainUrl);
                                        // The start time is taken just before the probe is sent;
                                        // on a response the same slot is overwritten with the
                                        // elapsed milliseconds.
                                        final long[] time = {System.currentTimeMillis()};
                                        apiClient.checkDomain(domain, new EasyCallback() {
                                            @Override
                                            public void onResponse(EasyCall call, EasyResponse response) {
                                                time[0] = System.currentTimeMillis() - time[0];
                                                if (fastest[0] == null || time[0] < oldTime[0]) {
                                                    oldTime[0] = time[0];
                                                    fastest[0] = domainUrl;
                                                }
                                                answered();
                                            }

                                            @Override
                                            public void onFailure(EasyCall call, Throwable t) {
                                                answered();
                                            }

                                            private void answered() {
                                                i[0]++;
                                                // Failures count toward the total, so completion
                                                // waits for every candidate to answer one way or the
                                                // other. The callback fires only on the answer that
                                                // brings the count to the list size.
                                                if (i[0] == roomDomain.getDispatchBean().size()) {
                                                    if (fastest[0] != null) {
                                                        AtlasApiClient.getInstance().setBaseUrl(fastest[0]);
                                                    }
                                                    notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                            return;
                        } else if (roomDomain.getDispatchBean().get(i).getAbroad() == 0) {
                            apiClient.setBaseUrl(domainUrl);
                            notifySuccess(callBack, AtlasApiClient.getInstance().getBaseUrl());
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                notifyFailure(code, message, callBack);
            }
        });
    }

    public void setServiceDomain() {
        // Returns the shared API client to its built-in base URL, undoing changeServerDomain.
        AtlasApiClient.getInstance().resetBaseUrl();
    }

    /**
     * Handles the config request sent by the constructor. Reading "result" throws when it is
     * missing, which skips the rest. On success, data.domain and data.interval replace
     * serverDomain and heartbeatInterval, and the domain goes to the stats reporter. Errors and
     * request failures are dropped, so the defaults stay.
     */
    EasyCallback dispatchCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject object = ResponseParser.parse(response.string());
                object.getString("result");
                object = object.getJSONObject("data");
                String domain = object.getString("domain");
                int interval = object.getInt("interval");
                heartbeatInterval = interval;
                serverDomain = domain;
                statsReporter.setDomain(serverDomain);
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * Stores the raw reply body in a fresh CCCityBean. Exceptions are logged, not rethrown, so
     * dispatch still reports success, with cityBean holding the previous value if reading the body
     * failed.
     */
    private void parseDispatch(EasyResponse response) throws Exception {
        try {
            String bean = response.string();
            Log.i(TAG, "initdispatch: " + bean);
            cityBean = new CCCityBean();
            cityBean.setBaseJson(bean);
        } catch (Exception e) {
            Log.i(TAG, "initdispatch: " + e);
        }

    }

    /**
     * Both ids must be non-null. A reply that ResponseParser cannot turn into a RoomDomain fails
     * with 260, the same code as a network failure.
     */
    private void fetchRoomDomain(String roomid, String userid, final CCAtlasCallBack<RoomDomain> callBack) {
        Checks.requireNonNull(roomid, "roomid == null");
        Checks.requireNonNull(userid, "userid == null");
        EasyCall call = apiClient.requestRoomDomain(roomid, userid, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    RoomDomain bean = ResponseParser.parseRoomDomain(response.string());
                    notifySuccess(callBack, bean);
                } catch (final Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        this.callList.add(call);
    }

    /*****************************
     * CCAtlas
     *******************************************/

    public void dispatch(String roomid, String userid, final CCAtlasCallBack<CCCityBean> callBack) {
        // Both ids are required. The reply is stored in cityBean by parseDispatch and that bean is
        // delivered; transport failures give 260.
        Checks.requireNonNull(roomid, "roomid == null");
        Checks.requireNonNull(userid, "userid == null");
        EasyCall call = apiClient.requestDispatch(roomid, userid, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    parseDispatch(response);
                    notifySuccess(callBack, cityBean);
                } catch (final Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        this.callList.add(call);
    }

    /**
     * Rejoins the main conference with a new token. Needs baseBean and userAccount from an earlier
     * join. tokenList sends every ISP recorded so far, newest first. Only result OK leads to
     * joinAtlas. A body that is not JSON or lacks a field ends in the catch and fails with
     * 260.
     */
    public void createToken(String mAreaCode, int roleType, final CCAtlasCallBack<CCBaseBean> callBack) {
        Checks.requireNonNull(mAreaCode, "region == null");
        // The room id comes from baseBean, so this throws before any request when join has not yet
        // parsed a login.
        EasyCall call = apiClient.requestToken(baseBean.getRoomid(), userAccount, mAreaCode, roleType, tokenList, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String bean = response.string();
                try {
                    JSONObject object = new JSONObject(bean);
                    // The isp is recorded before the result is checked, so a non-OK reply still
                    // lengthens tokenList for the next request; a reply without isp throws first
                    // and records nothing.
                    addToken(object.getString("isp"));
                    if (object.getString("result").equals("OK")) {
                        // joinAtlas delivers baseBean from the earlier login to the callback; the
                        // new token itself is not stored in baseBean.
                        joinAtlas(object.getString("token"), callBack);
                    } else {
                        notifyFailure(260, "重新获取token失败", callBack);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
                return;
            }
        });
        this.callList.add(call);
    }

    private void addToken(String isp) {
        // Index 0 keeps the list newest first; duplicates are not filtered. For example, ISPs "a"
        // then "b" give [b, a].
        tokenList.add(0, isp);
    }

    /**
     * Turns the login reply into session state. Fields read with get* are required, so any missing
     * one throws and join fails with 260. The optional parts (secondary token, MQTT credentials,
     * live id) are read in their own try blocks and only logged when absent.
     */
    private void parseLogin(EasyResponse response) throws Exception {
        String bean = response.string();
        Log.i(TAG, "parseLogin");
        JSONObject object = ResponseParser.parse(bean);
        JSONObject dataObject = object.getJSONObject("data");
        talkerBitrate = dataObject.getInt("talker_bitrate");
        publisherBitrate = dataObject.getInt("publisher_bitrate");
        JSONArray cArray = dataObject.getJSONArray("chart_server");
        // Only the first chart server in the array is kept.
        chartServer = cArray.getString(0);
        JSONObject liveObject = dataObject.getJSONObject("live");
        isp = liveObject.getString("isp");
        String live_isp = liveObject.getString("isp");
        String atlasToken = liveObject.getString("atlas_token");
        int liveStatusAtJoin = liveObject.getInt("status");
        JSONObject userObject = dataObject.getJSONObject("user");
        userId = userObject.getString("id");
        String sessionid = userObject.getString("sessionid");
        roomId = userObject.getString("roomid");
        role = userObject.getString("role");
        // Role mapping, for example "inspector" gives 3, while "student" or any other unknown role
        // gives 2.
        if (role.equals("presenter")) {
            roleType = 0;
        } else if (role.equals("talker")) {
            roleType = 1;
        } else if (role.equals("inspector")) {
            roleType = 3;
        } else {
            roleType = 2;
        }
        String userName = userObject.getString("name");
        // The liveId field is set at login only for a talker joining while live status is 1. Other
        // roles get it later from startLive or startStatsReporting.
        if (role.equals("talker") && liveStatusAtJoin == 1) {
            liveId = liveObject.getString("id");
        }
        baseBean = new CCBaseBean();
        baseBean.setRoomid(roomId);
        baseBean.setUserid(userId);
        baseBean.setSessionid(sessionid);
        baseBean.setLiveStatusAtJoin(liveStatusAtJoin);
        baseBean.setToken(atlasToken);
        baseBean.setBaseJson(bean);
        baseBean.setIsp(live_isp);
        baseBean.setUserName(userName);
        baseBean.setUserRole(role);
        try {
            // Without atlas_token_parent the other token stays unset, and join then skips the
            // secondary conference.
            String other_token = liveObject.getString("atlas_token_parent");
            baseBean.setOtherToken(other_token);
        } catch (JSONException e) {//不支持双直播，返回为空
        }
        try {
            // Element 0 is the MQTT server and element 1 its token. A missing array leaves both
            // unset, and joinAtlas then connects MQTT with nulls.
            JSONArray mqArray = dataObject.getJSONArray("mq_token");
            String newMqServer = mqArray.getString(0);
            baseBean.setNewMqServer(newMqServer);
            String mqServerToken = mqArray.getString(1);
            baseBean.setMqServerToken(mqServerToken);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            // baseBean's live id is filled whenever the reply has one, whatever the role, unlike
            // the liveId field above.
            String liveId = liveObject.getString("id");
            baseBean.setLiveId(liveId);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }


    }


    public void join(String sessionId, String userAcount, String password,
                     final CCAtlasCallBack<CCBaseBean> callBack) {
        // userAcount is stored before the login request because createToken, startLive and
        // stopLive send it later.
        Checks.requireNonNull(sessionId, "sessionId == null");
        Checks.requireNonNull(userAcount, "userAcount == null");
        userAccount = userAcount;
        EasyCall call = apiClient.login(userAcount, sessionId, password, new EasyCallback() {

            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    parseLogin(response);
                    // The login ISP goes to the front of tokenList so later token requests include
                    // it.
                    tokenList.add(0, baseBean.getIsp());
                    // joinAtlas runs asynchronously, so the secondary conference join starts right
                    // away without waiting for the main join to finish, and its outcome is never
                    // reported.
                    joinAtlas(baseBean.getToken(), callBack);
                    if (baseBean != null && baseBean.getOtherToken() != null) {
                        joinOtherAtlas(null);
                    }
                } catch (final Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
                // Only transport failures report 8003; a reply that fails to parse gives 260
                // without an error report.
                reportError(8003);

            }
        });
        this.callList.add(call);
    }

    /**
     * Registers the stream observer before joining so no stream events are missed. On success the
     * caller gets baseBean first, then a talker's live info is reported, then MQTT connects.
     */
    private void joinAtlas(String token, final CCAtlasCallBack<CCBaseBean> callBack) {
        Checks.requireNonNull(token, "token == null");
        this.conferenceClient.addObserver(this.atlasStreamObserver);
        Log.i(TAG, "joinAtlas");
        this.conferenceClient.join(token, new ActionCallback<User>() {
            @Override
            public void onSuccess(User user) {
                notifySuccess(callBack, baseBean);
                // Only talkers report live info here; presenters report theirs from startLive.
                if (role.equals("talker")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                statsReporter.reportLiveInfo(roomId, userId, liveId, isp, resolution,
                                        "" + talkerBitrate, SysUtils.getSystemInfo(), chartServer, true,
                                        SysUtils.checkAudioPermission(context), baseBean.getToken(),
                                        SysUtils.getVerName(context), role, talkerReportCallback);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
                // Connects MQTT for the room with the credentials from login. Each incoming
                // message payload is turned into a String and handed to atlasMessageListener, if
                // one is set.
                MqttManager.getInstance().connect(baseBean.getNewMqServer(), baseBean.getRoomid(), baseBean.getMqServerToken(), new MqttManager.OnSendMessageListener() {
                    @Override
                    public void sendMqTtMessage(String
                                                        topic, MqttMessage message) {
                        if (atlasMessageListener != null) {
                            String payload = new String(message.getPayload());
                            atlasMessageListener.OnMessageReceived(payload);
                        }
                    }

                    @Override
                    public void onSuccess(String status) {

                    }
                });
            }

            @Override
            public void onFailure(final WoogeenException e) {
                //房间状态错误时直接结束进程
                if (e.getMessage().contains("Wrong room state")) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    notifyFailure(257, e.getMessage(), callBack);
                }
            }
        });
    }

    private void joinOtherAtlas(final CCAtlasCallBack<Void> callBack) {
        this.otherConferenceClient.addObserver(this.otherStreamObserver);
        // Uses the secondary token from login. The callback parameter is not used and both
        // outcomes are ignored.
        this.otherConferenceClient.join(this.baseBean.getOtherToken(), new ActionCallback<User>() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(WoogeenException e) {
            }
        });
    }


    public void leave(final CCAtlasCallBack<Void> callBack) {
        // The flags and monitors are cleared before the asynchronous leave, so no stats poll or
        // publish check runs while leaving.
        this.published = false;
        this.leaving.set(true);
        stopPublishStats();
        // Cancels every subscribe monitor under the map lock so a concurrent startSubscribeStats
        // cannot add a timer mid-clear.
        synchronized (subscribeTimers) {
            for (Timer t : subscribeTimers.values()) {
                cancelTimer(t);
            }
            subscribeTimers.clear();
        }
        this.conferenceClient.removeObserver(this.atlasStreamObserver);
        // Cleared so getEglBase builds a new context for the next session.
        eglBase = null;
        this.conferenceClient.leave(new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // With a live started, success is reported only after the server confirms the end
                // of the live; a parse or network failure gives 260 even though the conference was
                // already left.
                if (liveStarted) {
                    EasyCall call = apiClient.requestEndLive(baseBean.getUserid(),
                            baseBean.getRoomid(),
                            new EasyCallback() {
                                @Override
                                public void onResponse(EasyCall call, EasyResponse response) {
                                    String bean = response.string();
                                    try {
                                        ResponseParser.parse(bean);
                                        notifySuccess(callBack, null);
                                        liveStarted = false;
                                        conferenceClient.onRoomConnectFailed(null);
                                    } catch (final Exception e) {
                                        notifyFailure(260, e.getMessage(), callBack);
                                    }
                                }

                                @Override
                                public void onFailure(EasyCall call, Throwable t) {
                                    notifyFailure(260, t.getMessage(), callBack);
                                }
                            });
                    callList.add(call);
                } else {
                    conferenceClient.onRoomConnectFailed(null);
                    notifySuccess(callBack, null);
                }
                // MQTT is released as soon as the leave succeeds, without waiting for the end-live
                // request.
                MqttManager.getInstance().release();

            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
        // The secondary conference is left at once with no callback, independent of the main leave
        // result.
        if (baseBean != null && baseBean.getOtherToken() != null) {
            this.otherConferenceClient.removeObserver(this.otherStreamObserver);
            otherConferenceClient.leave(null);
        }
    }


    /**
     * Requires a local stream. When it is already published, the failure is called directly on the
     * caller's thread instead of being posted. Otherwise the live status is fetched and the stream
     * is published only if the live has started; a not-started live gives 262 and a status failure
     * 260.
     */
    public synchronized void publish(final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(localCameraStream, "localstream == null, see createLocalStream");
        if (published) {
            if (callBack != null) {
                callBack.onFailure(262, "already publish");
            }
            return;
        }
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean ccStartBean) {
                if (ccStartBean.getStart()) {
                    doPublish(callBack);
                } else {
                    notifyFailure(262, "Live does not start", callBack);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                notifyFailure(260, message, callBack);
            }
        });
    }

    /**
     * Codec preference is H264, VP8, then VP9. The userid, video and audio attributes set here are
     * what remote clients read in onStreamAdded; video and audio are always sent as "true".
     */
    private synchronized void doPublish(final CCAtlasCallBack<Void> callBack) {
        PublishOptions options = new PublishOptions();
        if (h264Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (vp8Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (vp9Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        options.setMaximumVideoBandwidth(videoBitrate);
        options.setMaximumAudioBandwidth(audioBitrate);
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", baseBean.getUserid());
        map.put("video", "true");
        map.put("audio", "true");
        localCameraStream.setAttributes(map);
        this.conferenceClient.publish(localCameraStream, options, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The publish report is fire-and-forget: it has no callback and is kept only for
                // cancelAllRequest.
                EasyCall call1 = apiClient.reportPublish(baseBean.getRoomid(),
                        baseBean.getUserid(), localCameraStream.getId(), videoBitrate, audioBitrate,
                        System.currentTimeMillis(), null);
                callList.add(call1);
                published = true;
                // Counters go back to 0 on every successful publish.
                publishCounter = 0;
                subscribeCounter = 0;
                notifySuccess(callBack, null);
                CCStream ccStream = new CCStream();
                ccStream.updateStream(localCameraStream);
                ccStream.setUserid(baseBean.getUserid());
                currentStreamId = ccStream.getStreamId();
                // The monitor works on a fresh wrapper of the local stream carrying the user id.
                startStatsReporting(ccStream);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
                reportError(9004);
            }
        });
    }

    /**
     * Fetches the live status again to learn the current liveId for stats uploads, then starts
     * monitoring only when a local stream with video exists. A status failure reports 262 and
     * starts no monitor.
     */
    private void startStatsReporting(final CCStream ccStream) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean ccStartBean) {
                liveId = ccStartBean.getLiveId();
                if (localCameraStream != null && localCameraStream.hasVideo()) {//只有视频才进行日志的上报
                    try {
                        final List<Long> videoPublishList = new ArrayList<>();
                        final Handler timeOutHandler = new Handler(Looper.getMainLooper());
                        final JSONArray logArray = new JSONArray();
                        final Timer timer = new Timer();
                        // Stops any earlier publish monitor before the new timer is stored, so at
                        // most one publish monitor runs.
                        stopPublishStats();
                        publishTimer = timer;
                        final CCPublicStream ccPublicStream = new CCPublicStream();
                        ccPublicStream.setStream(ccStream);
                        ccPublicStream.setType(0);
                        // Runs 12 seconds after the start; checkPublishStatus judges the status
                        // codes gathered in that window.
                        final Runnable timeOutRunnable = new Runnable() {
                            public void run() {
                                checkPublishStatus(ccPublicStream, videoPublishList, timer);
                            }
                        };
                        publishTimeoutHandler = timeOutHandler;
                        publishTimeoutRunnable = timeOutRunnable;
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // Each tick asks for connection stats. The result is posted to the
                                // main thread by getConnectionStats, so the list and counter
                                // updates below happen there, not on the Timer thread.
                                if (ccStream.getStream().hasVideo()) {//视频
                                    getConnectionStats(ccStream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                        @Override
                                        public void onSuccess(ConnectionStatsWrapper stats) {
                                            // Unix time in whole seconds.
                                            int timestamp = (int) (System.currentTimeMillis() / 1000);
                                            long upstream_vframes = stats.video_send_packets;
                                            long upstream_aframes = stats.audio_send_packets;
                                            long upstream_vlost_frames = stats.video_send_packets_lost;
                                            long upstream_alost_frames = stats.audio_send_packets_lost;
                                            long upstream_vbytes = stats.videoBytesSent;
                                            long upstream_vwidth = stats.videoSendFrameWidth;
                                            long upstream_vheight = stats.videoSendFrameHeight;

                                            double audioLost = 0;
                                            double VideoLost = 0;
                                            try {//音频丢包率
                                                // Loss is lost packets over sent packets; for
                                                // example 3 lost out of 300 gives 0.01. Video loss
                                                // is computed only inside the audio step, so it
                                                // stays 0 when the audio step throws.
                                                double alossValue = upstream_alost_frames * 1.0 / upstream_aframes;
                                                audioLost = SysUtils.getDoubleTwo(alossValue);
                                                try {//视频丢包率，音频丢包率计算失败时为0
                                                    double VlossValue = upstream_vlost_frames * 1.0 / upstream_vframes;
                                                    VideoLost = SysUtils.getDoubleTwo(VlossValue);
                                                } catch (Exception e) {
                                                    VideoLost = 0;
                                                }
                                            } catch (Exception e) {
                                                audioLost = 0;
                                            }

                                            // A sample counts only when some video bytes were sent
                                            // and the frame width or height is non-zero. The byte
                                            // count is cumulative, so two equal values in a row
                                            // mean no new video left the device.
                                            if (upstream_vbytes != 0 && !(upstream_vwidth == 0 && upstream_vheight == 0)) {//宽高不都为0
                                                videoPublishList.add(upstream_vbytes);
                                                if (videoPublishList.size() > 1) {
                                                    // Example: 1000 then 1500 differs, so the list is
                                                    // cleared and 1001 is sent. 1500, 1500 gives size 2
                                                    // and 1002. Once five equal values in a row are
                                                    // collected (about 8 s), the failure branch below
                                                    // runs.
                                                    if (videoPublishList.get(videoPublishList.size() - 1) - videoPublishList.get(videoPublishList.size() - 2) == 0) {//已经相等了
                                                        if (videoPublishList.size() < 5) {//小于5次
                                                            if (localCameraStream.enableVideo()) {
                                                                notifyStreamState(ccPublicStream, 1002);
                                                                Log.i(TAG, "PUB叠加1002: " + videoPublishList.size());
                                                            }
                                                        } else {//不少于5次
                                                            // The check failed: the list is cleared and
                                                            // failCount rises. The third failure restarts the
                                                            // publish; earlier ones send 1003. Either way the 12
                                                            // s check and this timer are stopped.
                                                            videoPublishList.clear();
                                                            failCount++;//检测不通过，失败次数+1
                                                            if (failCount > 2) {//进行重连
                                                                restartPublish(ccPublicStream, videoPublishList);
                                                            } else {//1003状态
                                                                Log.i(TAG, "PUB叠加1003: " + videoPublishList.size());
                                                                notifyStreamState(ccPublicStream, 1003);
                                                            }
                                                            timeOutHandler.removeCallbacks(timeOutRunnable);
                                                            cancelTimer(timer);
                                                        }
                                                    } else {//不相等
                                                        // New bytes arrived, so the stream is healthy. The
                                                        // list is emptied, including the current value, so
                                                        // the next sample starts a fresh comparison.
                                                        videoPublishList.clear();
                                                        notifyStreamState(ccPublicStream, 1001);
                                                        Log.i(TAG, "PUB叠加1001: " + videoPublishList.size());
                                                    }
                                                }
                                            } else {//无有效视频数据
                                                // Invalid samples are stored as 0. When five entries
                                                // are already held, 1003 is sent and monitoring
                                                // stops; otherwise 1002 is sent, but only while
                                                // video is enabled.
                                                if (videoPublishList.size() == 5) {
                                                    videoPublishList.clear();
                                                    notifyStreamState(ccPublicStream, 1003);
                                                    timeOutHandler.removeCallbacks(timeOutRunnable);
                                                    Log.i(TAG, "PUB1003: " + videoPublishList.size());
                                                    cancelTimer(timer);
                                                } else {
                                                    if (localCameraStream.enableVideo()) {
                                                        notifyStreamState(ccPublicStream, 1002);
                                                        Log.i(TAG, "PUB1002: " + videoPublishList.size());
                                                    }
                                                }
                                                // The 0 entry is added only while video is enabled,
                                                // so a muted camera never fills the list to five and
                                                // never reaches 1003.
                                                if (localCameraStream.enableVideo()) {
                                                    videoPublishList.add(0l);
                                                }
                                            }
                                            // Type 1 marks a publish sample; subscribe samples use
                                            // 0. The downstream fields are zero here.
                                            JSONObject jsonObject = StatsReporter.createStatsJson(currentStreamId, 1, timestamp, talkerBitrate, 0, (int) upstream_vframes, 0, (int) upstream_aframes, 0, 0, (int) audioLost, (int) VideoLost, 0, 0, 0, (int) upstream_vbytes, (int) upstream_vwidth, (int) upstream_vheight);
                                            logArray.put(jsonObject);
                                            // Uploaded every 30 samples, roughly once a minute at
                                            // one sample per 2 s. JSONArray.remove exists only
                                            // from API 19, hence the version check before the 30
                                            // entries are dropped.
                                            if (logArray.length() == 30) {
                                                statsReporter.reportStats(roomId, userId, liveId, SysUtils.getSystemInfo(), role, logArray, statsReportCallback);
                                                for (int i = 0; i < 30; i++) {
                                                    if (Build.VERSION.SDK_INT >= 19) {
                                                        logArray.remove(0);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(int i, String s) {

                                        }
                                    });
                                }
                            }
                        };
                        // The first poll is after 500 ms and then one every 2000 ms, so about six
                        // samples (0.5 s, 2.5 s, and so on up to 10.5 s) are taken before the 12 s
                        // check.
                        timer.schedule(task, 500, 2000);
                        timeOutHandler.postDelayed(timeOutRunnable, 12000);
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                reportError(262);
            }
        });
    }

    /**
     * Counts a failure only when every status code in the window is something other than 1001; a
     * single 1001 clears the window. For example, [1002, 1002] brings count to 2 at the last entry
     * and fails, [1002, 1001] never reaches 2, and an empty list does nothing.
     */
    private void checkPublishStatus(CCPublicStream ccPublicStream, List<Long> videoPublishList, Timer timer) {//检查期间接收到的状态消息
        int oneMinuteSize = statusList.size();
        int count = 0;
        for (int i = 0; i < oneMinuteSize; i++) {
            if (statusList.get(i) == 1001) {
                Log.i(TAG, "延迟报告-推流成功: " + videoPublishList.size());//如果在此期间存在1001的状态则表示没问题
            } else {
                count++;
                if (count == oneMinuteSize) {
                    failCount++;//失败次数超过2次则触发重连
                    if (failCount > 2) {
                        restartPublish(ccPublicStream, videoPublishList);
                    } else {
                        notifyStreamState(ccPublicStream, 1003);
                    }
                    videoPublishList.clear();
                    cancelTimer(timer);
                    Log.i(TAG, "PUB1003-接收SUB: " + videoPublishList.size());
                }
            }
        }
        // Cleared in every case so each check sees only codes gathered since the previous one.
        statusList.clear();
    }

    /**
     * Leaves the room, then gets a fresh token with the stored area code and role. leave cancels
     * every monitor and clears published, and nothing here publishes again. After the rejoin, 1003
     * is sent and failCount goes back to 0; failures at either step are ignored.
     */
    private void restartPublish(final CCPublicStream ccPublicStream, final List<Long> videoPublishList) {
        leave(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                createToken(getAreaCode2(), roleType, new CCAtlasCallBack<CCBaseBean>() {
                    @Override
                    public void onSuccess(CCBaseBean ccBaseBean) {
                        notifyStreamState(ccPublicStream, 1003);
                        Log.i(TAG, "PUB叠加重连1003: " + videoPublishList.size());
                        failCount = 0;
                    }

                    @Override
                    public void onFailure(int i, String s) {
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });

    }

    /**
     * The same CCPublicStream instance is changed and handed over on every state change, so a
     * listener that keeps it sees later states too.
     */
    private void notifyStreamState(CCPublicStream ccPublicStream, int stateId) {
        ccPublicStream.setStateId(stateId);
        if (baseStreamStatsListener != null) {
            baseStreamStatsListener.OnStreamStats(ccPublicStream);
        }
    }


    /**
     * Requires a local stream. When nothing is published, the failure is called directly on the
     * caller's thread. On success the monitor is stopped before the unpublish report and the
     * optional recorder stop are sent.
     */
    public synchronized void unpublish(final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(localCameraStream, "localstream == null, see createLocalStream");
        if (!published) {
            if (callBack != null) {
                callBack.onFailure(262, "No stream has been published yet");
            }
            return;
        }

        this.conferenceClient.unpublish(localCameraStream, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                published = false;
                stopPublishStats();
                EasyCall call1 = apiClient.reportUnpublish(baseBean.getRoomid(),
                        baseBean.getUserid(), localCameraStream.getId(), videoBitrate, audioBitrate,
                        System.currentTimeMillis(), null);
                callList.add(call1);
                if (null != recorderId) {
                    RecordOptions recordOptions = new RecordOptions();
                    recordOptions.setRecorderId(recorderId);
                    // The recorder stop outcome is ignored, and success is reported to the caller
                    // without waiting for it.
                    conferenceClient.stopRecorder(recordOptions, new ActionCallback<RecordAck>() {
                        @Override
                        public void onSuccess(RecordAck recordAck) {
                        }

                        @Override
                        public void onFailure(WoogeenException e) {
                        }
                    });
                }
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * Uses the same codec preference as publishing and asks for the BEST_SPEED quality level. The
     * improve flag is read before the asynchronous call and copied onto the stream delivered on
     * success. Failure gives 257 and reports 8001.
     */
    public synchronized void subscribe(CCStream ccStream, final CCAtlasCallBack<CCStream> callBack) {
        final SubscribeOptions options = new SubscribeOptions();
        final boolean hasImprove = ccStream.getHasImprove();
        if (h264Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (vp8Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (vp9Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        options.setVideoQualityLevel(SubscribeOptions.VideoQualityLevel.BEST_SPEED);
        this.conferenceClient.subscribe((RemoteStream) ccStream.getStream(), options,
                new ActionCallback<RemoteStream>() {
                    @Override
                    public void onSuccess(RemoteStream remoteStream) {
                        EasyCall call1 = apiClient.reportSubscribe(baseBean.getRoomid(),
                                baseBean.getUserid(), remoteStream.getId(), videoBitrate, audioBitrate,
                                System.currentTimeMillis(), null);
                        callList.add(call1);
                        CCStream createCCStream = new CCStream();
                        // A template attribute is copied as an integer when present; unsubcribe
                        // later uses it to pick which conference to use.
                        if (remoteStream.getAttributes().get("template") != null) {
                            createCCStream.setTemplate(Integer.parseInt((String) remoteStream.getAttributes().get("template")));
                        }
                        // The user id comes from the stream the caller passed in, not from the
                        // subscribed remote stream.
                        createCCStream.setUserid(ccStream.getUserid());
                        createCCStream.updateStream(remoteStream);
                        createCCStream.setHasImprove(hasImprove);
                        notifySuccess(callBack, createCCStream);
                        // Overwrites the id used by all running stats monitors, including the
                        // publish one.
                        currentStreamId = createCCStream.getStreamId();
                        startSubscribeStats(createCCStream);
                        Log.d("SubscribeDebug", "subscribe-onSuccess: ");
                    }

                    @Override
                    public void onFailure(WoogeenException e) {
                        Log.i(TAG, "debug---->onFailure: " + e.getMessage());
                        notifyFailure(257, e.getMessage(), callBack);
                        reportError(8001);
                        Log.d("SubscribeDebug", "onFailure-onSuccess: " + e.getMessage());
                    }
                });

    }

    /**
     * Subscribes through the secondary conference with the same options as subscribe. The user id
     * comes from the remote stream's user id instead of the caller's wrapper.
     */
    public synchronized void otherSubscribe(CCStream ccStream, final CCAtlasCallBack<CCStream> callBack) {
        final SubscribeOptions options = new SubscribeOptions();
        final boolean hasImprove = ccStream.getHasImprove();
        if (h264Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.H264);
        } else if (vp8Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP8);
        } else if (vp9Supported) {
            options.setVideoCodec(MediaCodec.VideoCodec.VP9);
        }
        options.setVideoQualityLevel(SubscribeOptions.VideoQualityLevel.BEST_SPEED);
        this.otherConferenceClient.subscribe((RemoteStream) ccStream.getStream(), options,
                new ActionCallback<RemoteStream>() {
                    @Override
                    public void onSuccess(RemoteStream remoteStream) {
                        EasyCall call1 = apiClient.reportSubscribe(baseBean.getRoomid(),
                                baseBean.getUserid(), remoteStream.getId(), videoBitrate, audioBitrate,
                                System.currentTimeMillis(), null);
                        callList.add(call1);
                        CCStream createCCStream = new CCStream();
                        if (remoteStream.getAttributes().get("template") != null) {
                            createCCStream.setTemplate(Integer.parseInt((String) remoteStream.getAttributes().get("template")));
                        }
                        createCCStream.setUserid(remoteStream.getRemoteUserId());
                        createCCStream.updateStream(remoteStream);
                        createCCStream.setHasImprove(hasImprove);
                        notifySuccess(callBack, createCCStream);
                        currentStreamId = createCCStream.getStreamId();
                        startSubscribeStats(createCCStream);

                    }

                    @Override
                    public void onFailure(WoogeenException e) {
                        Log.i(TAG, "debug---->onFailure: " + e.getMessage());
                        notifyFailure(257, e.getMessage(), callBack);
                        reportError(8001);
                    }
                });

    }

    /**
     * Watches a subscribed video stream with the same byte-stall rules as the publish monitor, but
     * without failCount or restarts. Audio-only streams get no monitor.
     */
    private void startSubscribeStats(final CCStream ccStream) {
        if (ccStream.getStream().hasVideo()) {//视频
            try {
                final List<Long> videoSubscribeList = new ArrayList<>();
                final JSONArray logArray = new JSONArray();
                final CCPublicStream ccPublicStream = new CCPublicStream();
                ccPublicStream.setStream(ccStream);
                ccPublicStream.setType(1);
                final Timer statsTimer = new Timer();
                synchronized (subscribeTimers) {
                    // put returns the timer that already held this stream id, and that one is
                    // cancelled, so subscribing to the same stream again leaves one monitor per
                    // id.
                    cancelTimer(subscribeTimers.put(ccStream.getStreamId(), statsTimer));
                }
                final Handler timeoutHandler = new Handler(Looper.getMainLooper());
                // Runs after 10 s and only logs; the stop paths below cancel it.
                final Runnable timeoutRunnable = new Runnable() {
                    public void run() {
                        Log.i(TAG, "SUB-Send消息: ");
                    }
                };
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // Skips the poll when the wrapper has lost its stream or id.
                        if (ccStream.getStream() != null && ccStream.getStream().getId() != null) {
                            getConnectionStats(ccStream, new CCAtlasCallBack<ConnectionStatsWrapper>() {
                                @Override
                                public void onSuccess(ConnectionStatsWrapper stats) {
                                    int timestamp = (int) (System.currentTimeMillis() / 1000);
                                    long downstream_vframes = stats.video_resv_packets;
                                    long downstream_aframes = stats.audio_resv_packets;
                                    long downstream_delay = stats.video_resv_delay;
                                    long downstream_vlost_frames = stats.video_resv_packets_lost;
                                    long downstream_alost_frames = stats.audio_resv_packets_lost;
                                    long downstream_vbytes = stats.videoBytesReceived;
                                    long downstream_vwidth = stats.videoReceivedFrameWidth;
                                    long downstream_vheight = stats.videoReceivedFrameHeight;
                                    double audioLost = 0;
                                    double VideoLost = 0;
                                    try {
                                        double alossValue = downstream_alost_frames * 1.0 / downstream_aframes;
                                        audioLost = SysUtils.getDoubleTwo(alossValue);
                                        try {//音频丢包率计算失败时视频丢包率为0
                                            double VlossValue = downstream_vlost_frames * 1.0 / downstream_vframes;
                                            VideoLost = SysUtils.getDoubleTwo(VlossValue);
                                        } catch (Exception e) {
                                            VideoLost = 0;
                                        }
                                    } catch (Exception e) {
                                        audioLost = 0;
                                    }
                                    if (downstream_vbytes != 0 && !(downstream_vwidth == 0 && downstream_vheight == 0)) {//宽高不都为0
                                        videoSubscribeList.add(downstream_vbytes);
                                        if (videoSubscribeList.size() > 1) {
                                            // The same rule as for publishing: equal cumulative
                                            // byte counts mean no new video. Fewer than five in a
                                            // row send 1002 with no enabled-video check.
                                            if (videoSubscribeList.get(videoSubscribeList.size() - 1) - videoSubscribeList.get(videoSubscribeList.size() - 2) == 0) {//已经相等了
                                                if (videoSubscribeList.size() < 5) {//小于5次
                                                    Log.i(TAG, "SUB叠加1002 :" + ccStream.getStream().getId() + ":" + videoSubscribeList.size());
                                                    notifyStreamState(ccPublicStream, 1002);
                                                } else {//不少于5次
                                                    videoSubscribeList.clear();

                                                    // After five stalled samples, 1003 is sent only when
                                                    // the server says the live has started, so a stall
                                                    // before the live begins is not reported as a
                                                    // failure.
                                                    getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
                                                        @Override
                                                        public void onSuccess(CCStartBean ccStartBean) {
                                                            if (ccStartBean.getStart()) {
                                                                notifyStreamState(ccPublicStream, 1003);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int i, String s) {

                                                        }
                                                    });
                                                    cancelTimer(statsTimer);
                                                    timeoutHandler.removeCallbacks(timeoutRunnable);
                                                    Log.i(TAG, "SUB叠加1003: " + ccStream.getStream().getId() + ":" + videoSubscribeList.size());
                                                }
                                            } else {//不相等
                                                videoSubscribeList.clear();
                                                notifyStreamState(ccPublicStream, 1001);
                                                Log.i(TAG, "SUB叠加1001:" + ccStream.getStream().getId() + ":" + videoSubscribeList.size());
                                            }
                                        }
                                    } else {//无有效视频数据
                                        // Five stored entries send 1003 at once, whatever the live
                                        // status, and then stop the timer; the status request here
                                        // does not affect the result.
                                        if (videoSubscribeList.size() == 5) {
                                            videoSubscribeList.clear();
                                            notifyStreamState(ccPublicStream, 1003);
                                            getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
                                                @Override
                                                public void onSuccess(CCStartBean ccStartBean) {

                                                }

                                                @Override
                                                public void onFailure(int i, String s) {

                                                }
                                            });
                                            cancelTimer(statsTimer);
                                            timeoutHandler.removeCallbacks(timeoutRunnable);
                                            Log.i(TAG, "SUB1003: " + videoSubscribeList.size());
                                        } else {
                                            notifyStreamState(ccPublicStream, 1002);
                                            Log.i(TAG, "SUB1002: " + videoSubscribeList.size());
                                        }
                                        // The 0 is added every time, so about five invalid polls
                                        // in a row, roughly 10 s, stop the monitor.
                                        videoSubscribeList.add(0l);
                                    }
                                    // Type 0 marks a subscribe sample and carries the downstream
                                    // counts, delay and size; the upstream fields are 0.
                                    JSONObject jsonObject = StatsReporter.createStatsJson(currentStreamId, 0, timestamp, 0, delayValue, 0, (int) downstream_vframes, 0, (int) downstream_aframes, (int) downstream_delay, (int) audioLost, (int) VideoLost, (int) downstream_vbytes, (int) downstream_vwidth, (int) downstream_vheight, 0, 0, 0);
                                    logArray.put(jsonObject);
                                    if (logArray.length() == 30) {
                                        statsReporter.reportStats(roomId, userId, liveId, SysUtils.getSystemInfo(), role, logArray, statsReportCallback);
                                        for (int i = 0; i < 30; i++) {
                                            if (Build.VERSION.SDK_INT >= 19) {
                                                logArray.remove(0);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int i, String s) {

                                }
                            });
                        }
                    }
                };
                statsTimer.schedule(task, 500, 2000);
                timeoutHandler.postDelayed(timeoutRunnable, 10000);
            } catch (Exception e) {
                e.toString();
            }
        }
    }

    /**
     * Null is allowed, which lets callers pass the result of Map.put or Map.remove directly. purge
     * drops the cancelled tasks from the timer queue.
     */
    private void cancelTimer(Timer statsTimer) {//关闭定时任务
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer.purge();
        }
    }

    /**
     * Can be called any number of times: it cancels the publish timer and the pending 12 s check
     * when they exist and clears both fields.
     */
    private void stopPublishStats() {
        cancelTimer(publishTimer);
        publishTimer = null;
        if (publishTimeoutHandler != null && publishTimeoutRunnable != null) {
            publishTimeoutHandler.removeCallbacks(publishTimeoutRunnable);
        }
        publishTimeoutRunnable = null;
    }

    /**
     * Builds {"type": type, "data": {"streamid": streamId, "status": status}} and prints it to
     * standard output. An exception is dropped, and the object built up to that point is returned.
     */
    public static JSONObject createBlackStreamJson(String type, String streamId, int status) {
        JSONObject mreqJson = new JSONObject();
        try {
            mreqJson.put("type", type);
            JSONObject json = new JSONObject();
            json.put("streamid", streamId);
            json.put("status", status);
            mreqJson.put("data", json);
            System.out.println(mreqJson.toString());
        } catch (Exception e) {
        }
        return mreqJson;
    }

    public synchronized void unsubcribe(CCStream ccStream, final CCAtlasCallBack<Void> callBack) {//模板为8的流走另一路会议
        if(ccStream.getTemplate() == 8){
            // Both branches use the same callback class, so the stream's monitor is stopped
            // whichever conference served it.
            this.otherConferenceClient.unsubscribe((RemoteStream) ccStream.getStream(), new UnsubscribeCallback(callBack, ccStream.getStreamId()));
        } else {
            this.conferenceClient.unsubscribe((RemoteStream) ccStream.getStream(), new UnsubscribeCallback(callBack, ccStream.getStreamId()));
        }

    }

    /**
     * Carries the stream id so that success can cancel that stream's monitor. A failed unsubscribe
     * leaves the monitor running, and reports 257 and 8002.
     */
    private final class UnsubscribeCallback implements ActionCallback<Void> {
        private CCAtlasCallBack<Void> callBack;
        private String streamId;

        UnsubscribeCallback(CCAtlasCallBack<Void> callBack, String streamId) {
            this.callBack = callBack;
            this.streamId = streamId;
        }

        @Override
        public void onSuccess(Void aVoid) {
            synchronized (subscribeTimers) {
                // The removed timer, or null when the stream had no monitor, is cancelled under
                // the map lock.
                cancelTimer(subscribeTimers.remove(streamId));
            }
            EasyCall call1 = apiClient.reportUnsubscribe(baseBean.getRoomid(),
                    baseBean.getUserid(), streamId, videoBitrate, audioBitrate,
                    System.currentTimeMillis(), null);
            callList.add(call1);
            notifySuccess(callBack, null);
        }

        @Override
        public void onFailure(WoogeenException e) {
            notifyFailure(257, e.getMessage(), callBack);
            reportError(8002);
        }
    }

    public void mix(final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(localCameraStream, "stream == null");
        // Adds the local stream to the server mix; a null region argument is passed. Failure gives
        // 257 and reports 8004.
        this.conferenceClient.mix(localCameraStream, null, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
                reportError(8004);
            }
        });
    }

    public void unmix(final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(localCameraStream, "stream == null");
        // Removes the local stream from the mix; failure gives 257 and reports 8005.
        this.conferenceClient.unmix(localCameraStream, null, new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
                reportError(8005);
            }
        });
    }

    public void setRegion(@NonNull CCStream ccStream, final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        // Stream type 0 is rejected with 258, called directly on the caller's thread, because only
        // remote streams can be cast to RemoteStream below.
        if (ccStream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // The region id is always "1"; the second argument is passed as null.
        this.conferenceClient.setRegion((RemoteStream) ccStream.getStream(), null, "1", new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    public void getRegion(@NonNull CCStream ccStream, final CCAtlasCallBack<String> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        // Same type check as setRegion. On success the region string from the server is delivered
        // on the main thread.
        if (ccStream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        this.conferenceClient.getRegion((RemoteStream) ccStream.getStream(), null, new ActionCallback<String>() {

            @Override
            public void onSuccess(String region) {
                notifySuccess(callBack, region);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    public void addExternalOutput(@NonNull String serverUrl, final CCAtlasCallBack<Void> callBack) {
        // Accepts any non-empty URL starting with "rtmp", "rtmps" included; anything else fails
        // with 261, called directly on the caller's thread. A library failure gives 257 and
        // reports 8008.
        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp")) {
            this.conferenceClient.addExternalOutput(serverUrl, new ActionCallback<ExternalOutputAck>() {
                @Override
                public void onSuccess(ExternalOutputAck externalOutputAck) {
                    notifySuccess(callBack, null);
                }

                @Override
                public void onFailure(WoogeenException e) {
                    notifyFailure(257, e.getMessage(), callBack);
                    reportError(8008);
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
        }
    }

    public void updateExternalOutput(@NonNull String serverUrl, final CCAtlasCallBack<Void> callBack) {
        // Same URL rule as addExternalOutput; a library failure gives 257 with no error report.
        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp")) {
            this.conferenceClient.updateExternalOutput(serverUrl, new ActionCallback<ExternalOutputAck>() {
                @Override
                public void onSuccess(ExternalOutputAck externalOutputAck) {
                    notifySuccess(callBack, null);
                }

                @Override
                public void onFailure(WoogeenException e) {
                    notifyFailure(257, e.getMessage(), callBack);
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
        }
    }

    public void removeExternalOutput(@NonNull String serverUrl, final CCAtlasCallBack<Void> callBack) {
        // Same URL rule; a library failure gives 257 and reports 8009.
        if (!TextUtils.isEmpty(serverUrl) && serverUrl.startsWith("rtmp")) {
            this.conferenceClient.removeExternalOutput(serverUrl, new ActionCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    notifySuccess(callBack, null);
                }

                @Override
                public void onFailure(WoogeenException e) {
                    notifyFailure(257, e.getMessage(), callBack);
                    reportError(8009);
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailure(261, "serverUrl is wrong");
            }
        }
    }

    public void pauseAudio(@NonNull CCStream ccStream, final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        // Type 0 gives 258 for the same reason as in setRegion; play, pause, audio and video below
        // all follow this pattern.
        if (ccStream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        this.conferenceClient.pauseAudio((RemoteStream) ccStream.getStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    public void playAudio(@NonNull CCStream ccStream, final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        if (ccStream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // Resumes audio of a remote stream after pauseAudio; failure gives 257.
        this.conferenceClient.playAudio((RemoteStream) ccStream.getStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    public void pauseVideo(@NonNull CCStream ccStream, final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        if (ccStream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // Pauses video of a remote stream; same type check and failure code as the audio methods.
        this.conferenceClient.pauseVideo((RemoteStream) ccStream.getStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    public void playVideo(@NonNull CCStream ccStream, final CCAtlasCallBack<Void> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        if (ccStream.getStreamType() == 0) {
            if (callBack != null) {
                callBack.onFailure(258, "stream type is wrong");
            }
            return;
        }
        // Resumes video of a remote stream; failure gives 257.
        this.conferenceClient.playVideo((RemoteStream) ccStream.getStream(), new ActionCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                notifySuccess(callBack, null);
            }

            @Override
            public void onFailure(WoogeenException e) {
                notifyFailure(257, e.getMessage(), callBack);
            }
        });
    }

    /**
     * Wraps the library stats and posts them to the main thread; both stats monitors rely on that
     * delivery. When the library fails with a null exception, the callback is never called.
     */
    public void getConnectionStats(@NonNull CCStream ccStream, final CCAtlasCallBack<ConnectionStatsWrapper> callBack) {
        Checks.requireNonNull(ccStream, "stream == null");
        this.conferenceClient.getConnectionStats(ccStream.getStream(), new ActionCallback<ConnectionStats>() {
            @Override
            public void onSuccess(ConnectionStats connectionStats) {
                ConnectionStatsWrapper connectionStatsWrapper = new ConnectionStatsWrapper(connectionStats);
                notifySuccess(callBack, connectionStatsWrapper);
            }

            @Override
            public void onFailure(WoogeenException e) {
                if (e != null) {
                    notifyFailure(257, e.getMessage(), callBack);
                }
            }
        });
    }

    /**
     * Parses a reply whose top-level timer value replaces heartbeatInterval; a missing result or
     * timer field leaves the interval unchanged.
     */
    EasyCallback timerCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                JSONObject object = ResponseParser.parse(response.string());
                object.getString("result");
                int interval = object.getInt("timer");
                heartbeatInterval = interval;
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    /**
     * Needs baseBean from join. "started" is required. liveid is read twice, and the getString
     * read makes it required, so a reply without it fails with 257 and does not set statusLiveId.
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> callBack) {
        EasyCall call = apiClient.requestLiveStatus(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject object = ResponseParser.parse(response.string());
                    CCStartBean ccStartBean = new CCStartBean();
                    ccStartBean.setStart(object.getBoolean("started"));
                    ccStartBean.setLiveId(object.optString("liveid"));
                    statusLiveId = object.getString("liveid");
                    notifySuccess(callBack, ccStartBean);
                } catch (final Exception e) {
                    notifyFailure(257, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        this.callList.add(call);
    }

    public void startLive(final CCAtlasCallBack<Void> callBack) {
        // The reply body is read on the network thread, while parsing and the presenter live-info
        // report run on the main thread.
        EasyCall call = apiClient.requestStartLive(baseBean.getRoomid(), userAccount, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                final String bean = response.string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = ResponseParser.parse(bean);
                            // Sets both the liveId field and baseBean's live id. The caller is
                            // told before the report is sent, so a report failure does not change
                            // the callback result.
                            liveId = object.optString("liveId");
                            baseBean.setLiveId(liveId);
                            liveStarted = true;
                            notifySuccess(callBack, null);
                            if (role.equals("presenter")) {
                                statsReporter.reportLiveInfo(roomId, userId, liveId, isp, resolution,
                                        "" + publisherBitrate, SysUtils.getSystemInfo(), chartServer,
                                        true, SysUtils.checkAudioPermission(context), baseBean.getToken(),
                                        SysUtils.getVerName(context), role, talkerReportCallback);
                            }
                        } catch (final Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        this.callList.add(call);
    }

    public void stopLive(final CCAtlasCallBack<Void> callBack) {
        // Clears liveStarted only after the server accepts the stop, so a failed stop still makes
        // leave send the end-live request.
        EasyCall call = apiClient.requestStopLive(baseBean.getRoomid(), userAccount, new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                String bean = response.string();
                try {
                    ResponseParser.parse(bean);
                    liveStarted = false;
                    notifySuccess(callBack, null);
                } catch (final Exception e) {
                    notifyFailure(260, e.getMessage(), callBack);
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {
                notifyFailure(260, t.getMessage(), callBack);
            }
        });
        this.callList.add(call);
    }

    /***********
     * 这个方法需要手动调用
     ***************/
    public void cancelAllRequest() {
        // Cancels only calls that have already been executed, then empties the list. Requests
        // started later are tracked again from empty.
        synchronized (callList) {
            for (EasyCall call : callList) {
                if (call.isExecuted()) {
                    call.cancel();
                }
            }
            callList.clear();
        }
    }


    private void runOnUiThread(Runnable action) {
        // Always posts, even from the main thread, so callbacks run after the current call
        // returns.
        mainHandler.post(action);
    }

    /**
     * Reads result from the reply only to check that it parses; the outcome is discarded.
     * statsReportCallback and errorReportCallback below do the same.
     */
    EasyCallback talkerReportCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ResponseParser.parse(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    EasyCallback statsReportCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ResponseParser.parse(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    EasyCallback errorReportCallback = new EasyCallback() {
        @Override
        public void onResponse(EasyCall call, EasyResponse response) {
            try {
                ResponseParser.parse(response.string()).getString("result");
            } catch (Exception e) {
            }
        }

        @Override
        public void onFailure(EasyCall call, Throwable t) {
            t.toString();
        }
    };

    public void recordStart(final CCAtlasCallBack<Void> callBack) {
        // Fetches the live status first to refresh baseBean's live id; a parse failure keeps the
        // previous id. When the status request itself fails, the callback is never called. The
        // status call is not added to callList. recordEnd, recordPause and recordResume follow the
        // same sequence.
        apiClient.requestLiveStatus(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject object = ResponseParser.parse(response.string());
                    baseBean.setLiveId(object.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent with whatever live id baseBean holds after the refresh. The caller gets
                // success only when ResponseParser accepts the reply, and 260 otherwise.
                EasyCall call1 = apiClient.requestRecordStart(baseBean.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String bean = response.string();
                        try {
                            ResponseParser.parse(bean);
                            notifySuccess(callBack, null);
                        } catch (final Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                callList.add(call1);
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    public void recordEnd(final CCAtlasCallBack<Void> callBack) {
        apiClient.requestLiveStatus(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject object = ResponseParser.parse(response.string());
                    baseBean.setLiveId(object.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same refresh-then-request sequence as recordStart, ending the recording for the
                // current live id.
                EasyCall call1 = apiClient.requestRecordEnd(baseBean.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String bean = response.string();
                        try {
                            ResponseParser.parse(bean);
                            notifySuccess(callBack, null);
                        } catch (final Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                callList.add(call1);
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    public void recordPause(final CCAtlasCallBack<Void> callBack) {
        apiClient.requestLiveStatus(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject object = ResponseParser.parse(response.string());
                    baseBean.setLiveId(object.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same sequence, pausing the recording.
                EasyCall call1 = apiClient.requestRecordPause(baseBean.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String bean = response.string();
                        try {
                            ResponseParser.parse(bean);
                            notifySuccess(callBack, null);
                        } catch (final Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                callList.add(call1);
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    public void recordResume(final CCAtlasCallBack<Void> callBack) {
        apiClient.requestLiveStatus(baseBean.getRoomid(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall call, EasyResponse response) {
                try {
                    JSONObject object = ResponseParser.parse(response.string());
                    baseBean.setLiveId(object.optString("liveid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same sequence, resuming the recording.
                EasyCall call1 = apiClient.requestRecordResume(baseBean.getLiveId(), new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String bean = response.string();
                        try {
                            ResponseParser.parse(bean);
                            notifySuccess(callBack, null);
                        } catch (final Exception e) {
                            notifyFailure(260, e.getMessage(), callBack);
                        }
                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable t) {
                        notifyFailure(260, t.getMessage(), callBack);
                    }
                });
                callList.add(call1);
            }

            @Override
            public void onFailure(EasyCall call, Throwable t) {

            }
        });
    }

    /**
     * Publishes {"time", "type": "list_sync", "data": {"userid", "timestamp"}} to the MQTT channel
     * keyed by the room id. Success is reported once the message is handed to MQTT, not on
     * delivery. Only a JSON error gives 260.
     */
    public void CCAtlasSendMessage(String userId, long localTime, final CCAtlasCallBack<Void> callBack) {
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        try {
            object.put("time", System.currentTimeMillis());
            object.put("type", "list_sync");
            object1.put("userid", userId);
            object1.put("timestamp", localTime);
            object.put("data", object1);
            MqttManager.getInstance().publish(baseBean.getRoomid(), object.toString());
            notifySuccess(callBack, null);
        } catch (JSONException e) {
            e.printStackTrace();
            notifyFailure(260, e.getMessage(), callBack);
        }
    }

    /**
     * Same shape as CCAtlasSendMessage with type doc_sync and an extra pageData field; it has no
     * callback and only prints JSON errors.
     */
    public void CCAtlasSendDocSync(String userId, String pageData, long localTime) {
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        try {
            object.put("time", System.currentTimeMillis());
            object.put("type", "doc_sync");
            object1.put("userid", userId);
            object1.put("timestamp", localTime);
            object1.put("pageData", pageData);
            object.put("data", object1);
            MqttManager.getInstance().publish(baseBean.getRoomid(), object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Mqtt消息推送接口
    public interface OnAtlasMessageReceived {
        /**
         * Receives each raw MQTT payload as a String, as forwarded from the listener set up in
         * joinAtlas.
         */
        void OnMessageReceived(String message);
    }

    //设置消息接受类
    private OnAtlasMessageReceived atlasMessageListener;

    /**
     * A single listener slot; null stops forwarding of MQTT messages.
     */
    public void setAtlasMessageReceived(OnAtlasMessageReceived listener) {
        atlasMessageListener = listener;
    }

    /**
     * Sends the code with the current room, user, live id and role, which are still empty strings
     * before login. Any exception is dropped, so error reporting never interrupts the caller.
     */
    private void reportError(int code) {
        try {
            statsReporter.reportError(roomId, userId, liveId, code, role, errorReportCallback);
        } catch (Exception e) {
            e.toString();
        }
    }

    private OnBaseStreamStatsListener baseStreamStatsListener;

    /**
     * Receives the 1001, 1002 and 1003 health states from the publish and subscribe monitors; type
     * 0 on the stream means publish and 1 means subscribe.
     */
    public interface OnBaseStreamStatsListener {
        void OnStreamStats(CCPublicStream ccPublicStream);
    }

    public void setOnBaseStreamStatsListener(OnBaseStreamStatsListener listener) {
        this.baseStreamStatsListener = listener;
    }

    public void sendMqMessage(String mMessage) {
        // Sends the text as it is to the room's MQTT channel; baseBean must exist.
        MqttManager.getInstance().publish(baseBean.getRoomid(), mMessage);
    }

    public ConferenceClient getClient() {
        // Exposes only the main conference client; the secondary one is not reachable from
        // outside.
        return this.conferenceClient;
    }

    public interface CCNotifyStartRecorderErrorListener {
        void CCNotifyStartRecorderError(String msg);
    }

    private CCNotifyStartRecorderErrorListener recorderErrorListener;

    /**
     * Single listener slot for start-recorder errors; a later call replaces the earlier one.
     */
    public void setCCNotifyStartRecorderErrorListener(CCNotifyStartRecorderErrorListener
                                                              recorderErrorListener) {
        this.recorderErrorListener = recorderErrorListener;
    }

    /**
     * Only streams whose template attribute parses to 8 are forwarded; streams without a numeric
     * template are skipped, on add and on removal. Disconnects of this conference are ignored and
     * not reported.
     */
    private final class OtherStreamObserver implements ConferenceClient.ConferenceClientObserver {

        @Override
        public void onStreamAdded(RemoteStream stream) {
            if (stream.getAttributes() == null) return;
            if (stream.getAttributes().size() == 0) return;
            String template = (String) stream.getAttributes().get("template");
            if (parseTemplate(template) == 8) {
                CCStream ccStream = new CCStream();
                String userId = (String) stream.getAttributes().get("userid");
                boolean hasVideo;
                boolean hasAudio;
                boolean hasImprove;
                String userName;
                if (!(stream instanceof RemoteScreenStream)) {
                    hasVideo = Boolean.valueOf((String) stream.getAttributes().get("video"));
                    hasAudio = Boolean.valueOf((String) stream.getAttributes().get("audio"));
                    hasImprove = Boolean.valueOf((String) stream.getAttributes().get("improve"));
                    userName = (String) stream.getAttributes().get("name");
                    ccStream.setHasVideo(hasVideo);
                    ccStream.setHasAudio(hasAudio);
                    ccStream.setHasImprove(hasImprove);
                    ccStream.setUserName(userName);
                } else {
                    ccStream.setHasVideo(true);
                    ccStream.setHasAudio(false);
                    ccStream.setHasImprove(false);
                }
                // Reached only after parseTemplate gave 8, so this parse cannot fail.
                ccStream.setTemplate(Integer.parseInt(template));
                ccStream.setUserid(userId);
                ccStream.updateStream(stream);
                // Same echo check as the main observer, against the single local stream.
                ccStream.setRemoteIsLocal(localCameraStream == null ? false : stream.getId().equals(localCameraStream.getId()));
                if (otherAtlasObserver != null) {
                    otherAtlasObserver.onStreamAdded(ccStream);
                }
            }

        }

        @Override
        public void onStreamRemoved(RemoteStream stream) {
            if (stream.getAttributes() == null) return;
            if (stream.getAttributes().size() == 0) return;
            String template = (String) stream.getAttributes().get("template");
            if (parseTemplate(template) == 8) {
                CCStream ccStream = new CCStream();
                String userId = (String) stream.getAttributes().get("userid");
                boolean hasVideo;
                boolean hasAudio;
                boolean hasImprove;
                String userName;
                if (!(stream instanceof RemoteScreenStream)) {
                    hasVideo = Boolean.valueOf((String) stream.getAttributes().get("video"));
                    hasAudio = Boolean.valueOf((String) stream.getAttributes().get("audio"));
                    hasImprove = Boolean.valueOf((String) stream.getAttributes().get("improve"));
                    userName = (String) stream.getAttributes().get("name");
                    ccStream.setHasVideo(hasVideo);
                    ccStream.setHasAudio(hasAudio);
                    ccStream.setHasImprove(hasImprove);
                    ccStream.setUserName(userName);
                } else {
                    ccStream.setHasVideo(true);
                    ccStream.setHasAudio(false);
                    ccStream.setHasImprove(false);
                }
                ccStream.setTemplate(Integer.parseInt(template));
                ccStream.setUserid(userId);
                ccStream.updateStream(stream);
                ccStream.setRemoteIsLocal(localCameraStream == null ? false : stream.getId().equals(localCameraStream.getId()));
                if (otherAtlasObserver != null) {
                    otherAtlasObserver.onStreamRemoved(ccStream);
                }
            }
        }

        @Override
        public void onStreamError(Stream stream, WoogeenException e) {
            if (otherAtlasObserver != null) {
                otherAtlasObserver.onStreamError(stream.getId(), e.getMessage());
            }
        }

        /**
         * Integer.parseInt throws NumberFormatException for null as well as for non-digits, so "8"
         * gives 8, while a missing or non-numeric template such as "x" gives -1.
         */
        private int parseTemplate(String template) {
            try {
                return Integer.parseInt(template);
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        @Override
        public void onServerDisconnected() {

        }

        @Override
        public final void onMessageReceived(String from, String s1, boolean b) {
        }

        @Override
        public final void onUserJoined(User user) {
        }

        @Override
        public final void onUserLeft(User user) {
        }
    }

}
