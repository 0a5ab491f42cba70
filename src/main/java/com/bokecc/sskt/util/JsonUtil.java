/*
 * Turns JSON strings and arrays from the classroom server and its socket events into the SDK's
 * bean objects, or only checks that a response reports success. Most public methods first pass the
 * text to checkJsonData, which rejects empty input and logs it. They then either build a
 * JSONObject directly or go through checkResult, which returns the object only when its result
 * field is OK and otherwise throws ApiException with the best error text it can find. Shared
 * helpers build users, chat messages, documents and user settings, and parseUserList and
 * parseRoomContext merge fresh server data into state the caller already holds. The class holds
 * only static fields and static methods, and its constructor throws.
 */
package com.bokecc.sskt.util;

import android.text.TextUtils;
import android.util.Log;

import com.bokecc.sskt.bean.Announcement;
import com.bokecc.sskt.bean.Ballot;
import com.bokecc.sskt.bean.BallotResult;
import com.bokecc.sskt.bean.BrainStom;
import com.bokecc.sskt.bean.CCCityInteractBean;
import com.bokecc.sskt.bean.CCCityListSet;
import com.bokecc.sskt.bean.CCInteractBean;
import com.bokecc.sskt.bean.ChatMsg;
import com.bokecc.sskt.bean.ChatMsgHistory;
import com.bokecc.sskt.bean.ChatPublic;
import com.bokecc.sskt.bean.Count;
import com.bokecc.sskt.bean.NamedInfo;
import com.bokecc.sskt.bean.NamedResult;
import com.bokecc.sskt.bean.PicToken;
import com.bokecc.sskt.bean.PingNetEntity;
import com.bokecc.sskt.bean.Room;
import com.bokecc.sskt.bean.RoomContext;
import com.bokecc.sskt.bean.SendReward;
import com.bokecc.sskt.bean.SpeakRotate;
import com.bokecc.sskt.bean.User;
import com.bokecc.sskt.bean.UserSetting;
import com.bokecc.sskt.bean.UserSettingResult;
import com.bokecc.sskt.bean.Vote;
import com.bokecc.sskt.bean.VoteResult;
import com.bokecc.sskt.doc.DocInfo;
import com.bokecc.sskt.doc.RoomDocs;
import com.bokecc.sskt.exception.ApiException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 数据解析
 */
public class JsonUtil {
    /**
     * Log tag for the payload logging in checkJsonData and for the Log.i calls below; it is the
     * simple class name.
     */
    private static final String TAG = JsonUtil.class.getSimpleName();
    private static ArrayList<DocInfo> doneDocs = new ArrayList<>();

    /**
     * Private and throwing, so the class is used only through its static methods; even a
     * reflective call fails with UnsupportedOperationException.
     */
    private JsonUtil() {
        throw new UnsupportedOperationException();
    }

    /**
     * 解析前检查
     *
     * @param tag          标记
     * @param json         json
     * @param needPrintLog 是否需要打印日志
     */
    private static void checkJsonData(String tag, String json, boolean needPrintLog) throws JSONException {
        // TextUtils.isEmpty is true for both null and "", so either input stops here with a
        // JSONException whose message carries the caller's tag, before any JSONObject is built.
        if (TextUtils.isEmpty(json)) {
            throw new JSONException("[ " + tag + " ] json data is empty");
        } else if (needPrintLog) {
            // The raw payload is logged only after the emptiness check passes and only when the
            // caller asks for it; parseUserCount is the one caller that turns logging off.
            LogUtil.i(TAG, json);
        }
    }

    /**
     * 检查返回结果是否有错
     *
     * @param json json
     */
    private static JSONObject checkResult(String json) throws JSONException, ApiException {
        // Parses the text and reads its required result field; a missing result throws
        // JSONException from getString rather than ApiException.
        JSONObject jsonObject = new JSONObject(json);

        // OK hands the parsed object back, so callers can read data or other fields from it
        // without parsing the text twice.
        switch (jsonObject.getString("result")) {
            case "OK":
                return jsonObject;
            case "FAIL":
                // For FAIL the message is the first non-empty value of errorMsg, data and reason,
                // since optString gives "" for an absent key. If all three are empty, the whole
                // response text becomes the exception message, so the caller always gets some
                // detail.
                String errorMsg = jsonObject.optString("errorMsg");
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = jsonObject.optString("data");
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = jsonObject.optString("reason");
                }
                throw new ApiException(TextUtils.isEmpty(errorMsg) ? json : errorMsg);
            // Any result value other than OK and FAIL is treated as an error with a fixed message.
            default:
                throw new ApiException("unknown error");
        }
    }


    /**
     * Returns the data object re-serialized as a string after a successful result check; a missing
     * or non-object data field throws JSONException.
     */
    public static String parseRoomMsg(String roomMsg) throws JSONException, ApiException {
        checkJsonData("parseRoomMsg", roomMsg, true);
        JSONObject jsonObject = checkResult(roomMsg);
        return jsonObject.getJSONObject("data").toString();
    }

    /**
     * 解析分配线路接口返回的数据
     *
     * @param liveInfo 返回的json数据
     */
    public static CCCityListSet parseDispatch(String liveInfo) throws JSONException, ApiException {
        // Reads the line list without checkResult: result, area_code and loc are copied into the
        // bean as given, so a failed result does not throw here, while any missing top-level key
        // does.
        Log.i(TAG, "initdispatch: " + liveInfo);
        ArrayList<CCCityInteractBean> mCCAttacks = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(liveInfo);
        JSONArray array = jsonObject.getJSONArray("data");
        String areacode = jsonObject.getString("area_code");
        String result = jsonObject.getString("result");
        String loc = jsonObject.getString("loc");
        // Each entry of data becomes one bean, in array order; building it pings that entry's
        // domain, so the call runs one ping per entry before it returns.
        for (int i = 0; i < array.length(); i++) {
            JSONObject interactBean = array.getJSONObject(i);
            mCCAttacks.add(buildCityInteractBean(interactBean));
        }

        CCCityListSet dereBean = new CCCityListSet();
        dereBean.setareacode(areacode);
        dereBean.setloc(loc);
        dereBean.setresult(result);
        // The raw response text is kept alongside the parsed fields, so the caller can still reach
        // anything this method does not read.
        dereBean.setBaseJson(liveInfo);
        dereBean.setLiveListSet(mCCAttacks);
        return dereBean;
    }

    /**
     * 解析当前线路接口返回的数据
     *
     * @param liveInfo 返回的json数据
     */
    public static CCCityListSet parseCurrentDispatch(String liveInfo) throws JSONException, ApiException {
        // Reads the same top-level fields as parseDispatch, but data is not read, no pings run and
        // the live list is never set on the bean.
        Log.i(TAG, "initdispatch: " + liveInfo);
        ArrayList<CCCityInteractBean> mCCAttacks = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(liveInfo);
        String areacode = jsonObject.getString("area_code");
        String result = jsonObject.getString("result");
        String loc = jsonObject.getString("loc");
        CCCityListSet dereBean = new CCCityListSet();
        dereBean.setareacode(areacode);
        dereBean.setloc(loc);
        dereBean.setresult(result);
        dereBean.setBaseJson(liveInfo);
        return dereBean;
    }

    /**
     * Requires domain, area_code and loc. The ping is run against domain, and its time is stored
     * as a formatted number, or as null when the ping produced no time.
     */
    private static CCCityInteractBean buildCityInteractBean(JSONObject baseInfo) throws JSONException, ApiException {
        Log.i(TAG, "initdispatch: " + baseInfo);
        CCCityInteractBean bean = new CCCityInteractBean();
        String domain = baseInfo.getString("domain");

        // The entity returned by PingNet.ping replaces the local reference, so the ping time is
        // read from whatever object it returns.
        PingNetEntity mPingNetEntity = new PingNetEntity(domain, 1, 1, new StringBuffer());
        mPingNetEntity = PingNet.ping(mPingNetEntity);
        String area_code = baseInfo.getString("area_code");
        String loc = baseInfo.getString("loc");

        bean.setdataareacode(area_code);
        bean.setdataloc(loc);

        float pingTime;

        // Only the text before the first "ms" is parsed, so a ping time of "23.46ms" becomes 23.46
        // and then "23.5" after formatPingTime; text with no number before "ms" makes parseFloat
        // throw NumberFormatException.
        if (mPingNetEntity.getPingTime() != null) {
            pingTime = Float.parseFloat(mPingNetEntity.getPingTime().split("ms")[0]);
            bean.setPingTime(formatPingTime(pingTime));
        } else {
            bean.setPingTime(null);
        }
        return bean;
    }

    /**
     * Prints a whole number without decimals and anything else with one decimal place. It compares
     * the integer part times 1000 with the value times 1000 truncated: 12.0 gives 12000 against
     * 12000 and returns "12", while 12.34 gives 12000 against 12340 and returns "12.3". A fraction
     * below one thousandth, such as 12.0004, truncates to 12000 and also prints as "12".
     */
    private static String formatPingTime(float source) {
        int intValue = (int) source;
        int floatValue = (int) (source * 1000);
        if (intValue * 1000 == floatValue) {
            return String.valueOf(intValue);
        } else {
            // The pattern keeps exactly one decimal digit with DecimalFormat's default half-even
            // rounding, and a new formatter is built on each call.
            return new DecimalFormat("######0.0").format(source);
        }
    }

    /**
     * 解析登录返回的数据
     *
     * @param roomInfo 返回的json数据
     */
    public static CCInteractBean parseLogin(String roomInfo) throws JSONException, ApiException {
        // Every key read with a get method below is required, and a missing one stops the whole
        // login with JSONException; only keys read with an opt method or inside their own try
        // block may be absent.
        checkJsonData("parseLogin", roomInfo, true);
        JSONObject jsonObject = checkResult(roomInfo).getJSONObject("data");

        // The first chat server entry is used; an empty chart_server array throws, because
        // getString(0) has no element to return.
        String chatURL = jsonObject.getJSONArray("chart_server").getString(0);

        int showExit = jsonObject.getInt("show_exit");
        int assistantSwitch = jsonObject.getInt("assist_switch");
        int manualRecord = jsonObject.getInt("manual_record");

        JSONArray docServerArray = jsonObject.getJSONArray("doc_server");
        // An absent or empty rtspurl falls back to a built-in default push address.
        String pushUrl = jsonObject.optString("rtspurl");
        String pushUrl_default = "rtmp://push-cc1.csslcloud.net/origin/";
        if (TextUtils.isEmpty(pushUrl)) {
            pushUrl = pushUrl_default;
        }
        String doc;
        // A non-empty doc_server array supplies its first entry, and an empty one falls back to a
        // built-in document server address.
        if (docServerArray.length() > 0) {
            doc = jsonObject.getJSONArray("doc_server").getString(0);
        } else {
            doc = "https://document.csslcloud.net/";
        }
        boolean allow_audio = jsonObject.getBoolean("allow_audio");
        // room_timer is optional: without it lastTime stays -1 and startTime stays 0, and those
        // are the values the bean receives.
        JSONObject object = jsonObject.optJSONObject("room_timer");
        long lastTime = -1;
        long startTime = 0;
        if (object != null) {
            lastTime = object.getLong("last");
            startTime = object.getLong("start_time");
        }

        //直播信息
        JSONObject live = jsonObject.getJSONObject("live");
        String live_atlas_token = live.getString("atlas_token");
        int livestatus = live.getInt("status");
        // startTime is optional and becomes "" when absent, while the other live fields are
        // required.
        String live_startTime = live.optString("startTime");
        String areacode = live.getString("area_code");
        String isp = live.getString("isp");
        //cdn标识
        int CDNSwitch = jsonObject.getInt("pubcdn_switch");

        //用户信息
        JSONObject user = jsonObject.getJSONObject("user");
        String name = user.getString("name");
        String id = user.getString("id");
        String role = user.getString("role");
        String sessionid = user.getString("sessionid");
        String roomid = user.getString("roomid");

        String videZoom = jsonObject.getString("video_zoom");

        //暖场视频信息
        JSONObject warmVideo = jsonObject.getJSONObject("warm_video");
        String videoId = warmVideo.getString("video_id");
        // mediaType stays 1 unless video_id is non-empty; only then is media_type read, so a room
        // without a warm video id needs no media_type key.
        int mediaType = 1;
        if (!TextUtils.isEmpty(videoId)) {
            mediaType = warmVideo.getInt("media_type");
        }
        CCInteractBean mCCInteractBean = new CCInteractBean();
        // speak_rotate is optional. If it is present but amount, period or status is missing, the
        // error is logged and no SpeakRotate is set at all, so the bean never holds a partly
        // filled one.
        JSONObject speakrotatejson = jsonObject.optJSONObject("speak_rotate");
        if (speakrotatejson != null) {
            SpeakRotate speakRotate = new SpeakRotate();
            try {
                speakRotate.setAmount(speakrotatejson.getInt("amount"));
                speakRotate.setPeriod(speakrotatejson.getInt("period"));
                speakRotate.setStatus(speakrotatejson.getInt("status"));
                mCCInteractBean.setSpeakRotate(speakRotate);
            } catch (JSONException e) {
                Log.i(TAG, "parseLogin: " + e);
            }

        }
        int talkerBitrate = jsonObject.getInt("talker_bitrate");
        int presenterBitrate = jsonObject.getInt("publisher_bitrate");

        String roomName = jsonObject.getString("name");
        String roomDesc = jsonObject.getString("desc");
        int videMode = jsonObject.getInt("video_mode");
        int maxMaiCount = jsonObject.getInt("max_streams");
        int vunionCount = jsonObject.getInt("max_users");
        String followId = jsonObject.getString("is_follow");
        boolean allowChat = jsonObject.getBoolean("allow_chat");

        int classType = jsonObject.getInt("class_type");
        int template = jsonObject.getInt("template");


        // double_tech_switch and tech_roomid are optional: any failure reading them is swallowed,
        // and the bean's value for that field is left as it was.
        try {
            int doubleTechSwitch = jsonObject.getInt("double_tech_switch"); //双师教室开关
            mCCInteractBean.setDoubleTechSwitch(doubleTechSwitch);
        } catch (Exception e) {
        }

        try {
            String techId = jsonObject.getString("tech_roomid");
            mCCInteractBean.setTechRoomId(techId);
        } catch (Exception e) {
        }

        // media itself is required, but either of its audio and video children may be missing.
        // hasMedia starts false and becomes true when at least one of them is present, and only
        // present children are passed on.
        JSONObject media = jsonObject.getJSONObject("media");
        mCCInteractBean.setHasMedia(false);
        if (media.has("audio")) {
            mCCInteractBean.setHasMedia(true);
            mCCInteractBean.setAudio(media.getJSONObject("audio"));
        }

        if (media.has("video")) {
            mCCInteractBean.setHasMedia(true);
            mCCInteractBean.setVideo(media.getJSONObject("video"));
        }

        mCCInteractBean.setChatURL(chatURL);
        mCCInteractBean.setDocServer(doc);
        mCCInteractBean.setPushUrl(pushUrl);
        mCCInteractBean.setLiveToken(live_atlas_token);
        mCCInteractBean.setLiveStatus(livestatus);
        mCCInteractBean.setLiveTime(live_startTime);
        mCCInteractBean.setUserName(name);
        mCCInteractBean.setUserId(id);
        mCCInteractBean.setUserRole(role);
        mCCInteractBean.setUserSessionId(sessionid);
        mCCInteractBean.setRoomMaxMaiCount(maxMaiCount);

        mCCInteractBean.setVunionCount(vunionCount);
        mCCInteractBean.setFollowId(followId);
        mCCInteractBean.setAollowChat(allowChat);

        mCCInteractBean.setStartTime(startTime);
        mCCInteractBean.setLastTime(lastTime);
        // The login user starts with a fresh default UserSetting; parseRoomContext later replaces
        // it when the settings map has an entry for this user id.
        mCCInteractBean.setUserSetting(new UserSetting());
        mCCInteractBean.setShowExit(showExit);
        mCCInteractBean.setVideZoom(videZoom);
        mCCInteractBean.setAreaCode(areacode);
        mCCInteractBean.setIsp(isp);
        mCCInteractBean.setVideoId(videoId);
        mCCInteractBean.setMediaType(mediaType);
        mCCInteractBean.setAssistantSwitch(assistantSwitch);
        mCCInteractBean.setManualRecord(manualRecord);
        mCCInteractBean.setCdnSwitcht(CDNSwitch);
        // The Room takes its id from the user object, and its name and description from the top
        // level of data.
        Room room = new Room();
        room.setRoomId(roomid);
        room.setRoomName(roomName);
        room.setRoomDesc(roomDesc);
        mCCInteractBean.setRoom(room);
        // video_mode 2 maps to media mode 0 and every other value maps to 1, the same mapping
        // parseSetting applies.
        mCCInteractBean.setMediaMode((videMode == 2) ? 0 : 1);
        int mode;
        // class_type 2 maps to 0 and 3 maps to 3, and any other value maps to 1, so 1 and 5 both
        // give 1; parseSetting repeats this mapping for its classtype key.
        if (classType == 2) {
            mode = 0;
        } else if (classType == 3) {
            mode = 3;
        } else {
            mode = 1;
        }
        mCCInteractBean.setLianmaiMode(mode);
        mCCInteractBean.setTalkerBitrate(talkerBitrate);
        mCCInteractBean.setPresenterBitrate(presenterBitrate);
        mCCInteractBean.setTemplate(template);
        mCCInteractBean.setAllAllowAudio(allow_audio);
        return mCCInteractBean;
    }

    /**
     * Only checkResult runs, so there is no emptiness check and no logging; a FAIL or unknown
     * result throws ApiException, and success returns nothing.
     */
    public static void parseStart(String json) throws JSONException, ApiException {
        checkResult(json);
    }

    /**
     * Same check as parseStart: success returns silently and any other result throws.
     */
    public static void parseStop(String json) throws JSONException, ApiException {
        checkResult(json);
    }

    /**
     * Each element is classified by searching its whole serialized JSON for "[img_https", not just
     * the content field, and is then parsed as an image or a text message; the output list keeps
     * the input order, and an empty array gives an empty history.
     */
    public static ChatMsgHistory parseChatMsgHistroy(JSONArray jsonArray) throws JSONException {
        ArrayList<ChatPublic> datas = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            String content = jsonArray.getJSONObject(i).toString();
            if (content.contains("[img_https")) {
                datas.add(parseChatHistoryImage(jsonArray.getJSONObject(i)));
            } else {
                datas.add(parseChatHistoryText(jsonArray.getJSONObject(i)));
            }
        }
        ChatMsgHistory mChatMsgHistory = new ChatMsgHistory();
        mChatMsgHistory.setChatHistoryData(datas);
        return mChatMsgHistory;
    }

    /**
     * Builds an image message of type 1 from a history entry. The role comes from the userRole
     * string: presenter gives 0, talker 1, assistant 4 and anything else 2. The numeric role key
     * must still be present because getInt reads it. transformPicMsg strips the [img_ wrapper and
     * yields null when the content is not wrapped that way.
     */
    private static ChatPublic parseChatHistoryImage(JSONObject object) throws JSONException {
        String userId = object.getString("userId");
        String userName = object.getString("userName");
        String userRole = object.getString("userRole");
        String userAvatar = object.getString("userAvatar");
        int role = object.getInt("role");
        String content = transformPicMsg(object.getString("content"));
        String time = object.getString("time");

        User mUser = new User();
        mUser.setUserId(userId);
        mUser.setUserName(userName);
        if (userRole.equals("presenter"))
            mUser.setUserRole(0);
        else if (userRole.equals("talker"))
            mUser.setUserRole(1);
        else if (userRole.equals("assistant"))
            mUser.setUserRole(4);
        else
            mUser.setUserRole(2);
        mUser.setUserAvatar(userAvatar);

        ChatMsg mChatMsg = new ChatMsg();
        mChatMsg.setMsg(content);
        mChatMsg.setTime(time);
        mChatMsg.setType(1);

        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(mUser);

        return mChatPublic;
    }

    /**
     * Builds a text message of type 0. Unlike the image path, the role comes from the numeric role
     * field: 10 to 14 map to 0 to 4 in order, so 12 gives 2, and any other number leaves the
     * user's role as the new User holds it. userRole must still be present because getString reads
     * it.
     */
    private static ChatPublic parseChatHistoryText(JSONObject object) throws JSONException {
        String userId = object.getString("userId");
        String userName = object.getString("userName");
        String userRole = object.getString("userRole");
        String userAvatar = object.getString("userAvatar");
        int role = object.getInt("role");
        String content = object.getString("content");
        String time = object.getString("time");

        User mUser = new User();
        mUser.setUserId(userId);
        mUser.setUserName(userName);
        if (role == 10) {
            mUser.setUserRole(0);
        } else if (role == 11) {
            mUser.setUserRole(1);
        } else if (role == 12) {
            mUser.setUserRole(2);
        } else if (role == 13) {
            mUser.setUserRole(3);
        } else if (role == 14) {
            mUser.setUserRole(4);
        }
        mUser.setUserAvatar(userAvatar);

        ChatMsg mChatMsg = new ChatMsg();
        mChatMsg.setMsg(content);
        mChatMsg.setTime(time);
        mChatMsg.setType(0);

        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(mUser);

        return mChatPublic;
    }

    /**
     * Live image message with lowercase keys. msg is unwrapped with transformPicMsg, so
     * "[img_x.jpg]" becomes "x.jpg" and a msg without the wrapper gives null content. Roles map as
     * in the history image path, with 2 for any unknown role.
     */
    public static ChatPublic parseChatImageMessageNew(String onchat) throws JSONException {
        checkJsonData("parseChatImageMessage", onchat, true);
        JSONObject object = new JSONObject(onchat);
        String userId = object.getString("userid");
        String userName = object.getString("username");
        String userRole = object.getString("userrole");
        String userAvatar = object.getString("useravatar");
        String time = object.getString("time");
        String content = transformPicMsg(object.getString("msg"));

        User mUser = new User();
        mUser.setUserId(userId);
        mUser.setUserName(userName);
        if (userRole.equals("presenter"))
            mUser.setUserRole(0);
        else if (userRole.equals("talker"))
            mUser.setUserRole(1);
        else if (userRole.equals("assistant"))
            mUser.setUserRole(4);
        else
            mUser.setUserRole(2);
        mUser.setUserAvatar(userAvatar);

        ChatMsg mChatMsg = new ChatMsg();
        mChatMsg.setMsg(content);
        mChatMsg.setTime(time);
        mChatMsg.setType(1);

        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(mUser);

        return mChatPublic;
    }

    /**
     * 解析聊天文本信息返回的数据
     *
     * @param onchat 返回的json数据
     */
    public static ChatPublic parseChatMsg(String onchat) throws JSONException {
        // A text message keeps msg unchanged as type 0; the role string mapping is the same as for
        // image messages, with 2 for any unknown role.
        checkJsonData("parseChatMsg", onchat, true);
        JSONObject object = new JSONObject(onchat);
        String userId = object.getString("userid");
        String userName = object.getString("username");
        String userRole = object.getString("userrole");
        String userAvatar = object.getString("useravatar");
        String content = object.getString("msg");
        String time = object.getString("time");

        User mUser = new User();
        mUser.setUserId(userId);
        mUser.setUserName(userName);
        if (userRole.equals("presenter"))
            mUser.setUserRole(0);
        else if (userRole.equals("talker"))
            mUser.setUserRole(1);
        else if (userRole.equals("assistant"))
            mUser.setUserRole(4);
        else
            mUser.setUserRole(2);
        mUser.setUserAvatar(userAvatar);

        ChatMsg mChatMsg = new ChatMsg();
        mChatMsg.setMsg(content);
        mChatMsg.setTime(time);
        mChatMsg.setType(0);

        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(mUser);

        return mChatPublic;
    }


    /**
     * Here msg is itself a JSON string that is parsed a second time, and its content field is used
     * as is, with no [img_ unwrapping. Only presenter, talker and assistant set a role; this
     * method has no fallback branch for other role strings.
     */
    public static ChatPublic parseChatImageMessage(String onchat) throws JSONException {
        checkJsonData("parseChatImageMessage", onchat, true);
        JSONObject object = new JSONObject(onchat);
        String userId = object.getString("userid");
        String userName = object.getString("username");
        String userRole = object.getString("userrole");
        String userAvatar = object.getString("useravatar");
        String time = object.getString("time");
        String msg = object.getString("msg");
        JSONObject objectget = new JSONObject(msg);
        String content = objectget.getString("content");
        User mUser = new User();
        mUser.setUserId(userId);
        mUser.setUserName(userName);
        if (userRole.equals("presenter"))
            mUser.setUserRole(0);
        else if (userRole.equals("talker"))
            mUser.setUserRole(1);
        else if (userRole.equals("assistant"))
            mUser.setUserRole(4);
        mUser.setUserAvatar(userAvatar);

        ChatMsg mChatMsg = new ChatMsg();
        mChatMsg.setMsg(content);
        mChatMsg.setTime(time);
        mChatMsg.setType(1);

        ChatPublic mChatPublic = new ChatPublic();
        mChatPublic.setMsg(mChatMsg);
        mChatPublic.setFrom(mUser);

        return mChatPublic;
    }

    /**
     * Both action and announcement are required; the announcement text is stored as the message.
     */
    public static Announcement parseAnnouncement(String arg) throws JSONException {
        checkJsonData("parseAnnouncement", arg, true);
        JSONObject object = new JSONObject(arg);
        String action = object.getString("action");
        String announcement = object.getString("announcement");

        Announcement mAnnouncement = new Announcement();
        mAnnouncement.setAction(action);
        mAnnouncement.setMsg(announcement);
        return mAnnouncement;
    }

    /**
     * Validation only, like the other void parse methods below: an empty body throws
     * JSONException, a FAIL or unknown result throws ApiException, and OK returns without reading
     * anything else.
     */
    public static void parseLianmaiJson(String json) throws JSONException, ApiException {
        checkJsonData("parseLianmaiJson", json, true);
        checkResult(json);
    }

    public static void parseInvite(String json) throws JSONException, ApiException {
        checkJsonData("parseLianmaiJson", json, true);
        checkResult(json);
    }

    public static void parseAnnouncementResult(String json) throws JSONException, ApiException {
        checkJsonData("parseAnnouncementResult", json, true);
        checkResult(json);
    }

    public static void parseClassUpdateResult(String json) throws JSONException, ApiException {
        checkJsonData("parseClassUpdateResult", json, true);
        checkResult(json);
    }

    public static void parseTalkerBitrateChangeResult(String json) throws JSONException, ApiException {
        checkJsonData("parseTalkerBitrateChangeResult", json, true);
        checkResult(json);
    }

    public static void parsePresenterBitrateChangeResult(String json) throws JSONException, ApiException {
        checkJsonData("parsePresenterBitrateChangeResult", json, true);
        checkResult(json);
    }

    public static void parseRoomMaxMaiChangeResult(String json) throws JSONException, ApiException {
        checkJsonData("parseRoomMaxMaiChangeResult", json, true);
        checkResult(json);
    }

    public static void parseRoomTemplateModeChangeResult(String json) throws JSONException, ApiException {
        checkJsonData("parseRoomTemplateModeChangeResult", json, true);
        checkResult(json);
    }

    public static void parseAllKickDownMaiResult(String json) throws JSONException, ApiException {
        checkJsonData("parseAllKickDownMaiResult", json, true);
        checkResult(json);
    }

    public static void parseChangeRoomAudioStateResult(String json) throws JSONException, ApiException {
        checkJsonData("parseChangeRoomAudioStateResult", json, true);
        checkResult(json);
    }

    /**
     * Reads the required userId key from an event payload, with no result check.
     */
    public static String parseUserId(String json) throws JSONException {
        checkJsonData("parseUserId", json, true);
        JSONObject jsonObject = new JSONObject(json);
        String userId = jsonObject.getString("userId");
        return userId;
    }

    /**
     * 解析json
     *
     * @param array       需要解析的json array
     * @param userCurrent 用来维护用户的链接状态的链表 记录当前房间里的所有用户
     */
    private static ArrayList<User> parseUserList(JSONArray array, ArrayList<User> userCurrent) throws JSONException {
        // Converts the array into new User objects, then carries per-user state over from
        // userCurrent, the caller's previous list, when an equal User is found there by contains
        // and indexOf. Entries keep array order. With userCurrent null, every user starts fresh
        // with cup and flower flags cleared.
        ArrayList<User> data = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);

            String id = object.getString("id");
            String name = object.getString("name");
            String role = object.getString("role");
            String ip = object.getString("ip");
            // streamId is optional and becomes "" when absent; every other user key read here is
            // required.
            String streamId = object.optString("streamId");
            String platform = object.getString("platform");
            int lianmaiStatus_current = object.getInt("status");
            int uplinkStatus_current = 0;
            // status values 0 to 5 pass through unchanged; any other value, for example 7, leaves
            // the link status at 0.
            if (lianmaiStatus_current == 0)
                uplinkStatus_current = 0;
            else if (lianmaiStatus_current == 1) {
                uplinkStatus_current = 1;
            } else if (lianmaiStatus_current == 2) {
                uplinkStatus_current = 2;
            } else if (lianmaiStatus_current == 3) {
                uplinkStatus_current = 3;
            } else if (lianmaiStatus_current == 4) {
                uplinkStatus_current = 4;
            } else if (lianmaiStatus_current == 5) {
                uplinkStatus_current = 5;

            }

            String requestTime = object.getString("requestTime");
            String publishTime = object.getString("publishTime");
            String socketId = object.getString("socketId");
            boolean lock = object.getBoolean("lock");
            User user = new User();
            user.setUserId(id);
            user.setUserName(name);
            user.setUserIp(ip);
            // Only presenter, talker and assistant set a role here; other role strings leave it
            // unset.
            if (role.equals("presenter"))
                user.setUserRole(0);
            else if (role.equals("talker"))
                user.setUserRole(1);
            else if (role.equals("assistant"))
                user.setUserRole(4);
            user.setStreamId(streamId);
            // platform "2" or "3" maps to 1, and every other value maps to 0.
            if (platform.equals("3") || platform.equals("2")) {
                user.setPlatForm(1);
            } else {
                user.setPlatForm(0);
            }
            user.setLianmaiStatus(uplinkStatus_current);
            user.setRequestTime(requestTime);
            user.setPublishTime(publishTime);
            user.setSocketId(socketId);
            user.setLock(lock);
            // upmai and downmai start false and are turned on below only when the previous list
            // shows the same status.
            user.setUpmai(false);
            user.setDownmai(false);

            user.setUserSetting(new UserSetting());

            if (userCurrent != null) {
                // When the status is unchanged, the previous pre-status is kept, and upmai or
                // downmai is raised for status 2 or 0; when it changed, the old status becomes the
                // pre-status. For example, old 1 and new 2 gives pre-status 1 with upmai still
                // false, while old 2 and new 2 keeps the old pre-status and sets upmai true.
                if (userCurrent.contains(user)) {
                    User userOld = userCurrent.get(userCurrent.indexOf(user));
                    if (uplinkStatus_current == userOld.getLianmaiStatus()) {
                        user.setLianmaiStatusPre(userOld.getLianmaiStatusPre());
                        user.setUpmai(uplinkStatus_current == 2);
                        user.setDownmai(uplinkStatus_current == 0);
                    } else {
                        user.setLianmaiStatusPre(userOld.getLianmaiStatus());
                    }

                    // The previous UserSetting object is reused when it exists, replacing the
                    // fresh default set above; parseRoomContext may replace it again from its
                    // settings map.
                    if (userOld.getUserSetting() != null)
                        user.setUserSetting(userOld.getUserSetting());
                }
            }
            // Cup and flower flags, with their indexes, carry over only when the matching previous
            // user has the same id and had that flag set. When there is no match or no previous
            // list, both flags are cleared; a match with equal ids but unset flags sets neither
            // flag here.
            if (userCurrent != null) {
                if (userCurrent.contains(user)) {
                    User currentUser = userCurrent.get(userCurrent.indexOf(user));
                    if (currentUser.getUserId().equals(user.getUserId())) {
                        if (currentUser.getSendCup()) {
                            user.setSendCup(currentUser.getSendCup());
                            user.setCupIndex(currentUser.getCupIndex());
                        }
                        if (currentUser.getSendFlower()) {
                            user.setSendFlower(currentUser.getSendFlower());
                            user.setFlowerIndex(currentUser.getFlowerIndex());
                        }
                    } else {
                        user.setSendCup(false);
                        user.setSendFlower(false);
                    }
                } else {
                    user.setSendCup(false);
                    user.setSendFlower(false);
                }
            } else {
                user.setSendCup(false);
                user.setSendFlower(false);
            }
            data.add(user);
        }
        return data;
    }

    /**
     * Returns the required time value as a long; no result check is done.
     */
    public static long parseTimestamp(String json) throws JSONException {
        checkJsonData("parseTimestamp", json, true);
        JSONObject object = new JSONObject(json);
        return object.getLong("time");
    }

    /**
     * Wraps parseUserList for an onlineUsers payload; the caller's current list lets link-status
     * history, settings and reward flags carry over.
     */
    public static ArrayList<User> parseOnLineUsers(String json, ArrayList<User> userCurrent) throws JSONException {
        checkJsonData("parseOnLineUsers", json, true);
        JSONObject jsonObject = new JSONObject(json);
        JSONArray array = jsonObject.getJSONArray("onlineUsers");
        return parseUserList(array, userCurrent);
    }

    /**
     * 解析当前在线用户
     *
     * @param roomContext 当前用户保存的数据
     * @param user        自己
     */
    public static RoomContext parseRoomContext(String json, RoomContext roomContext, CCInteractBean user) throws JSONException {
        // Builds a new RoomContext rather than updating the one passed in: the passed context only
        // supplies the previous online users for parseUserList and may be null. user must not be
        // null, because its id is compared with the settings keys, and its UserSetting is replaced
        // when the settings hold its id.
        checkJsonData("parseRoomContext", json, true);
        JSONObject jsonObject = new JSONObject(json);
        JSONArray array = jsonObject.getJSONArray("onlineUsers");
        ArrayList<User> users = parseUserList(array, roomContext != null ? roomContext.getOnLineUsers() : null);

        RoomContext roomContext1 = new RoomContext();

        // roomId and userCount are optional: the new context gets roomId only when it is non-empty
        // and userCount only when it is above zero, so a count of 0 leaves the context's default.
        int userCount = jsonObject.optInt("userCount");
        String roomId = jsonObject.optString("roomId");
        if (!TextUtils.isEmpty(roomId))
            roomContext1.setRoomId(roomId);

        if (userCount > 0)
            roomContext1.setUserCount(userCount);

        // userSettings is required. Its keys are compared with user ids, and each user without an
        // entry gets a fresh default UserSetting, replacing any setting parseUserList carried
        // over.
        JSONObject userSettings = jsonObject.getJSONObject("userSettings");
        Map<String, UserSetting> userSettingMap = parseUserSettingMap(userSettings);
        //插入用户权限设置
        for (User mUser : users) {
            if (userSettingMap.get(mUser.getUserId()) != null) {
                mUser.setUserSetting(userSettingMap.get(mUser.getUserId()));
            } else {
                mUser.setUserSetting(new UserSetting());
            }
        }
        //插入自己的用户权限设置
        if (userSettingMap.get(user.getUserId()) != null) {
            user.setUserSetting(userSettingMap.get(user.getUserId()));
        }

        // This pass walks the same keys and builds new UserSetting objects from the same fields as
        // parseUserSettingMap, assigning each to every user whose id equals the key and to user
        // when its id matches.
        Iterator<String> iterable = userSettings.keys();
        while (iterable.hasNext()) {
            String key = iterable.next();
            JSONObject userObject = userSettings.getJSONObject(key);

            boolean allowChat = userObject.getBoolean("allow_chat");
            boolean allowVideo = userObject.getBoolean("allow_video");
            boolean allowAudio = userObject.getBoolean("allow_audio");
            boolean allowDraw = userObject.optBoolean("allow_draw");
            boolean handUp = userObject.optBoolean("hand_up");
            boolean allowAssistant = userObject.optBoolean("allow_assistant");
            UserSetting userSetting = new UserSetting(allowChat, allowVideo, allowAudio, allowDraw, allowAssistant);
            userSetting.setHandUp(handUp);

            for (User mUser : users) {
                if (mUser.getUserId().equals(key)) {
                    mUser.setUserSetting(userSetting);
                }
            }
            if (user.getUserId().equals(key)) {
                user.setUserSetting(userSetting);
            }
        }
        roomContext1.setOnLineUsers(users);
        return roomContext1;
    }

    /**
     * 解析房间人数
     *
     * @param userCount userCount
     */
    public static Count parseUserCount(String userCount) throws JSONException {
        // The only caller of checkJsonData that passes false, so this payload is checked for
        // emptiness but not logged. Both counts are required.
        checkJsonData("parseUserCount", userCount, false);
        JSONObject object = new JSONObject(userCount);
        Count count = new Count();

        int live = object.getInt("live_user_count");
        int data = object.getInt("class_user_count");
        count.setAudienceCount(live);
        count.setClassCount(data);
        return count;
    }

    /**
     * 解析房间内用户设置变化的数据
     *
     * @param allowChat allowChat
     */
    public static ArrayList<String> parseChangeAction(String allowChat) throws JSONException {
        // Copies each entry of changed as a string, in order; an empty array gives an empty list,
        // and a missing one throws JSONException.
        checkJsonData("parseChangeAction", allowChat, true);
        JSONObject object = new JSONObject(allowChat);
        JSONArray array = object.getJSONArray("changed");
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            data.add(array.getString(i));
        }
        return data;
    }

    public static void parseSetting(String resp, CCInteractBean mCCInteractBean) throws JSONException {
        // Updates the given bean in place from the required settings object. Each field sits in
        // its own try block, so a missing or mistyped key is logged and skipped and that field
        // keeps its current value while the others still apply. The keys templatetype and
        // classtype differ from the ones parseLogin reads, and the mode mappings are the same as
        // there.
        checkJsonData("parseSetting", resp, true);
        JSONObject object = new JSONObject(resp);
        JSONObject settings = object.getJSONObject("settings");

        try {
            int template = settings.getInt("templatetype");
            mCCInteractBean.setTemplate(template);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            boolean isAllowChat = settings.getBoolean("allow_chat");
            mCCInteractBean.setAollowChat(isAllowChat);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            String isFoller = settings.getString("is_follow");
            mCCInteractBean.setFollowId(isFoller);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            int publisherbs = settings.getInt("publisher_bitrate");
            mCCInteractBean.setPresenterBitrate(publisherbs);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        try {
            int videoMode = settings.getInt("video_mode");
            mCCInteractBean.setMediaMode((videoMode == 2) ? 0 : 1);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            int classType = settings.getInt("classtype");
            int mode;
            if (classType == 2) {
                mode = 0;
            } else if (classType == 3) {
                mode = 3;
            } else {
                mode = 1;
            }
            mCCInteractBean.setLianmaiMode(mode);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            int talkerBitrate = settings.getInt("talker_bitrate");
            mCCInteractBean.setTalkerBitrate(talkerBitrate);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            int maxMaiCount = settings.getInt("max_streams");
            mCCInteractBean.setRoomMaxMaiCount(maxMaiCount);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }

        try {
            boolean allow_audio = settings.getBoolean("allow_audio");
            mCCInteractBean.setAllAllowAudio(allow_audio);
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
    }


    /**
     * Collects the ids of users that take part in the roll call: an entry is kept when its role is
     * absent or empty, or is neither presenter nor assistant. For example, entries with roles
     * presenter, talker and none keep the second and third ids. id is read, and so required, only
     * for kept entries.
     */
    public static NamedResult parseNamedResult(String json) throws JSONException {
        checkJsonData("parseNamedResult", json, true);
        JSONObject object = new JSONObject(json);
        boolean allowRollcallData = object.getBoolean("allowRollcall");
        JSONArray datas = object.getJSONArray("userList");
        ArrayList<String> userList = new ArrayList<>();
        for (int i = 0; i < datas.length(); i++) {
            JSONObject data = datas.getJSONObject(i);
            String role = data.optString("role");
            if (TextUtils.isEmpty(role) || (!role.equals("presenter") && !role.equals("assistant")))
                userList.add(data.getString("id"));

        }
        return new NamedResult(allowRollcallData, userList);
    }

    /**
     * All three keys are required, and duration is passed on as read, with no conversion.
     */
    public static NamedInfo parseNamedInfo(String onRollcallBegin) throws JSONException {
        checkJsonData("parseNamedInfo", onRollcallBegin, true);
        JSONObject object = new JSONObject(onRollcallBegin);
        int duration = object.getInt("duration");
        String namedId = object.getString("rollcallId");
        String teacherId = object.getString("publisherId");

        return new NamedInfo(duration, namedId, teacherId);
    }

    public static void parseNamedStatus(String body) throws JSONException, ApiException {
        checkJsonData("parseNamedStatus", body, true);
        checkResult(body);
    }

    public static void parseAccept(String body) throws JSONException, ApiException {
        checkJsonData("parseAccept", body, true);
        checkResult(body);
    }

    /**
     * Reads data.upload_url without a result check; a missing data object or key throws
     * JSONException.
     */
    public static String getUploadImageUrl(String resp) throws JSONException, ApiException {
        checkJsonData("getUploadImageUrl", resp, true);
        JSONObject jsonObject = new JSONObject(resp);
        JSONObject data = jsonObject.getJSONObject("data");
        String uploadUrl = data.getString("upload_url");
        return uploadUrl;
    }

    /**
     * This response reports success with a boolean rather than a result field. msg is required
     * even when success is true; false throws ApiException carrying msg, and true returns the meta
     * object inside datas.
     */
    public static JSONObject parseDocHistoryInfo(String s) throws JSONException, ApiException {
        checkJsonData("parseDocHistoryInfo", s, true);
        JSONObject jsonObject = new JSONObject(s);
        Boolean success = jsonObject.getBoolean("success");
        String msg = jsonObject.getString("msg");
        if (!success) {
            throw new ApiException(msg);
        }
        JSONObject data = jsonObject.getJSONObject("datas");

        JSONObject meta = data.getJSONObject("meta");

        return meta;
    }

    /**
     * Three outcomes: OK builds a DocInfo from doc with picDomain as image host, CONVERT returns
     * null, and FAIL or any other value throws ApiException. The FAIL message follows the same
     * errorMsg, data, reason and whole-body order as checkResult, and the default message appends
     * the whole body.
     */
    public static DocInfo parseRoomDoc(String data) throws JSONException, ApiException {
        checkJsonData("parseRoomDoc", data, true);
        JSONObject jsonObject = new JSONObject(data);
        String result = jsonObject.getString("result");
        switch (result) {
            case "OK":
                String domain = jsonObject.getString("picDomain");
                JSONObject jsonObject1 = jsonObject.getJSONObject("doc");
                return parseDocInfo(domain, jsonObject1);
            case "CONVERT":
                return null;
            case "FAIL":
                String errorMsg = jsonObject.optString("errorMsg");
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = jsonObject.optString("data");
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = jsonObject.optString("reason");
                }
                throw new ApiException(TextUtils.isEmpty(errorMsg) ? data : errorMsg);
            default:
                throw new ApiException("unkown error : " + data);
        }
    }

    public static void parseRoomDocsListDelResult(String s) throws JSONException, ApiException {
        checkJsonData("parseDelResult", s, true);
        checkResult(s);
    }

    /**
     * Keeps only docs whose status is 1 and builds them with parseDocInfoWithMode, so md5 is not
     * needed and mode may be missing; undone documents are not set on this result.
     */
    public static RoomDocs parseRoomDocsList(String body) throws JSONException, ApiException {
        checkJsonData("parseRoomDocs", body, true);
        JSONObject jsonObject = checkResult(body);
        // A new list is made after checkResult passes, so each result keeps its own documents.
        ArrayList<DocInfo> doneDocs = new ArrayList<>();
        String domain = jsonObject.getString("picDomain");
        JSONArray docs1 = jsonObject.getJSONArray("docs");
        for (int i = 0; i < docs1.length(); i++) {
            int status = docs1.getJSONObject(i).getInt("status");
            if (status == 1) {
                DocInfo docInfo = parseDocInfoWithMode(domain, docs1.getJSONObject(i));
                doneDocs.add(docInfo);
            }
        }
        RoomDocs data = new RoomDocs();
        data.setImgHost(domain);
        data.setDoneDocs(doneDocs);
        return data;
    }

    /**
     * mode is optional here and defaults to 0, with the failure logged; every other key is
     * required. Page images follow domain/image/roomId/docId/page.jpg with pages counted from 0,
     * so pageSize 3 gives pages 0, 1 and 2. The thumbnail is page 0 even when pageSize is 0 and
     * the page list is empty.
     */
    private static DocInfo parseDocInfoWithMode(String domain, JSONObject object) throws JSONException {
        String docId = object.getString("id");
        String docName = object.getString("name");
        int pageSize = object.getInt("pageSize");
        String roomId = object.getString("roomId");
        int useSDK = object.getInt("useSDK");
        int status = object.getInt("status");
        int mode = 0;
        try {
            mode = object.getInt("mode");
        } catch (JSONException e) {
            Log.i(TAG, "parseLogin: " + e);
        }
        boolean isSdk = useSDK != 0;
        long size = object.getLong("size");
        DocInfo docInfo = new DocInfo();
        docInfo.setDocId(docId);
        docInfo.setName(docName);
        docInfo.setPageTotalNum(pageSize);
        docInfo.setRoomId(roomId);
        docInfo.setUseSDK(isSdk);
        docInfo.setDocMode(mode);
        docInfo.setSize(size);
        docInfo.setDocStatus(status);
        docInfo.setThumbnailsUrl(domain + "/image/" + roomId + "/" + docId + "/0.jpg");
        ArrayList<String> images = new ArrayList<>();
        for (int j = 0; j < pageSize; j++) {
            images.add(domain + "/image/" + roomId + "/" + docId + "/" + j + ".jpg");
        }
        docInfo.setAllImgUrls(images);
        return docInfo;
    }


    /**
     * Unlike parseRoomDocsList, it keeps every entry of docs regardless of status and also reads
     * undoneDocs, and both arrays are required. All entries go through parseDocInfo, so each one
     * must carry md5 and mode.
     */
    public static RoomDocs parseRoomDocs(String body) throws JSONException, ApiException {
        checkJsonData("parseRoomDocs", body, true);
        // A new list is made for each call, so each result keeps its own documents.
        ArrayList<DocInfo> doneDocs = new ArrayList<>();
        JSONObject jsonObject = checkResult(body);
        String domain = jsonObject.getString("picDomain");
        JSONArray docs1 = jsonObject.getJSONArray("docs");
        for (int i = 0; i < docs1.length(); i++) {
            DocInfo docInfo = parseDocInfo(domain, docs1.getJSONObject(i));
            doneDocs.add(docInfo);
        }
        ArrayList<DocInfo> undoneDocs = new ArrayList<>();
        JSONArray docs = jsonObject.getJSONArray("undoneDocs");
        for (int i = 0; i < docs.length(); i++) {
            undoneDocs.add(parseDocInfo(domain, docs.getJSONObject(i)));
        }
        RoomDocs data = new RoomDocs();
        data.setImgHost(domain);
        data.setDoneDocs(doneDocs);
        data.setUndoneDocs(undoneDocs);
        return data;
    }

    /**
     * Stricter variant: md5 and mode are required, and status is not read. Thumbnail and page URLs
     * are built the same way as in parseDocInfoWithMode.
     */
    private static DocInfo parseDocInfo(String domain, JSONObject object) throws JSONException {
        String docId = object.getString("id");
        String docName = object.getString("name");
        String md5 = object.getString("md5");
        int pageTopNum = object.getInt("pageSize");
        String roomId = object.getString("roomId");
        int mode = object.getInt("mode");
        int useSDK = object.getInt("useSDK");
        boolean isSdk = useSDK != 0;
        long size = object.getLong("size");
        DocInfo docInfo = new DocInfo();
        docInfo.setDocId(docId);
        docInfo.setName(docName);
        docInfo.setMD5(md5);
        docInfo.setPageTotalNum(pageTopNum);
        docInfo.setRoomId(roomId);
        docInfo.setUseSDK(isSdk);
        docInfo.setSize(size);
        docInfo.setDocMode(mode);
        docInfo.setThumbnailsUrl(domain + "/image/" + roomId + "/" + docId + "/0.jpg");
        ArrayList<String> images = new ArrayList<>();
        for (int j = 0; j < pageTopNum; j++) {
            images.add(domain + "/image/" + roomId + "/" + docId + "/" + j + ".jpg");
        }
        docInfo.setAllImgUrls(images);
        return docInfo;
    }

    public static void parseDelResult(String s) throws JSONException, ApiException {
        checkJsonData("parseDelResult", s, true);
        checkResult(s);
    }


    /**
     * Reads data.sessionid after a successful result check; the whole data object is logged first.
     */
    public static String parseSessionid(String json) throws JSONException, ApiException {
        checkJsonData("parseDelResult", json, true);
        JSONObject jsonObject1 = checkResult(json);
        Log.i(TAG, "xyz------>parseSessionid: " + jsonObject1.getJSONObject("data"));
        JSONObject jsonObject = jsonObject1.getJSONObject("data");
        String sessionId = jsonObject.getString("sessionid");
        return sessionId;
    }

    /**
     * 用户权限设置
     *
     * @param userSettings userSettings
     */
    private static Map<String, UserSetting> parseUserSettingMap(JSONObject userSettings) throws JSONException {
        // Maps each key of userSettings to a UserSetting. allow_chat, allow_video and allow_audio
        // are required, so one incomplete entry fails the whole map with JSONException, while
        // allow_draw, hand_up and allow_assistant default to false when absent. Keys are kept as
        // given, and parseRoomContext looks them up by user id.
        Iterator<String> iterable = userSettings.keys();
        Map<String, UserSetting> data = new HashMap<>();
        while (iterable.hasNext()) {
            String key = iterable.next();
            JSONObject userObject = userSettings.getJSONObject(key);
            boolean allowChat = userObject.getBoolean("allow_chat");
            boolean allowVideo = userObject.getBoolean("allow_video");
            boolean allowAudio = userObject.getBoolean("allow_audio");
            boolean allowDraw = userObject.optBoolean("allow_draw");
            boolean handUp = userObject.optBoolean("hand_up");
            boolean allowAssistant = userObject.optBoolean("allow_assistant");
            UserSetting userSetting = new UserSetting(allowChat, allowVideo, allowAudio, allowDraw, allowAssistant);
            userSetting.setHandUp(handUp);
            data.put(key, userSetting);
        }
        return data;
    }

    /**
     * 用户权限设置
     *
     * @param userSettings userSettings
     */
    public static UserSettingResult parseUserSetting(String userSettings) throws JSONException {
        // changed and userId are required. When changed is "reset", video and audio are forced to
        // true and hand up to false whatever settings holds, and the three-argument constructor is
        // used, so draw and assistant are not read. For any other value, every flag comes from
        // settings, with draw, assistant and hand up defaulting to false. allow_chat is always
        // read and required.
        checkJsonData("parseUserSetting", userSettings, true);
        JSONObject object = new JSONObject(userSettings);
        UserSettingResult mUserSettingResult = new UserSettingResult();
        String changed = object.getString("changed");
        String userId = object.getString("userId");
        mUserSettingResult.setChanged(changed);
        mUserSettingResult.setUserId(userId);
        JSONObject settings = object.getJSONObject("settings");
        boolean allow_chat = settings.getBoolean("allow_chat");
        boolean allow_video = (changed.equals("reset") ? true : settings.getBoolean("allow_video"));
        boolean allow_audio = (changed.equals("reset") ? true : settings.getBoolean("allow_audio"));
        boolean handUp = (changed.equals("reset") ? false : settings.optBoolean("hand_up"));

        UserSetting userSetting;
        if (changed.equals("reset")) {
            userSetting = new UserSetting(allow_chat, allow_video, allow_audio);
        } else {
            boolean allow_draw = settings.optBoolean("allow_draw");
            boolean allowAssistant = settings.optBoolean("allow_assistant");
            userSetting = new UserSetting(allow_chat, allow_video, allow_audio, allow_draw, allowAssistant);
        }
        userSetting.setHandUp(handUp);
        mUserSettingResult.setUserSetting(userSetting);
        return mUserSettingResult;
    }

    public static PicToken parsePicToken(String info) throws JSONException {
        checkJsonData("parsePicToken", info, true);
        JSONObject object = new JSONObject(info);
        // All eight keys are required strings; expire is kept as text rather than converted to a
        // number.
        String accessid = object.getString("accessid");
        String callback = object.getString("callback");
        String dir = object.getString("dir");
        String expire = object.getString("expire");
        String host = object.getString("host");
        String policy = object.getString("policy");
        String signature = object.getString("signature");
        String media_cdnurl = object.getString("media_cdnurl");

        PicToken token = new PicToken();
        token.setAccessid(accessid);
        token.setCallback(callback);
        token.setDir(dir);
        token.setExpire(expire);
        token.setHost(host);
        token.setPolicy(policy);
        token.setSignature(signature);
        token.setnMediaCDNUrl(media_cdnurl);

        return token;
    }

    /**
     * Returns a two-element array with start_time at index 0 and last at index 1; both keys are
     * required.
     */
    public static long[] parseRoomTimer(String info) throws JSONException {
        checkJsonData("parsePicToken", info, true);
        JSONObject object = new JSONObject(info);
        long startTime = object.getLong("start_time");
        long lastTime = object.getLong("last");
        return new long[]{startTime, lastTime};
    }

    /**
     * publisherId, voteCount, voteId and voteType are all required; no other vote fields are read
     * here.
     */
    public static Vote parseVote(String info) throws JSONException {
        checkJsonData("parsePicToken", info, true);
        JSONObject object = new JSONObject(info);

        String publisherId = object.getString("publisherId");
        int vouteCount = object.getInt("voteCount");
        String voteId = object.getString("voteId");
        int voteType = object.getInt("voteType");

        Vote vote = new Vote();
        vote.setPublisherId(publisherId);
        vote.setVoteCount(vouteCount);
        vote.setVoteId(voteId);
        vote.setVoteType(voteType);
        return vote;
    }

    /**
     * Reads only the required voteId field.
     */
    public static String parseVoteId(String info) throws JSONException {
        checkJsonData("parsePicToken", info, true);
        JSONObject object = new JSONObject(info);
        return object.getString("voteId");
    }

    public static VoteResult parseVoteResult(String info) throws JSONException {
        checkJsonData("parsePicToken", info, true);
        JSONObject object = new JSONObject(info);
        VoteResult mVoteResult = new VoteResult();
        int answerCount = object.getInt("answerCount");
        // correctOption may be an array or a single value. An array fills the multiple-answer
        // list, so [0, 2] gives {0, 2}, and leaves the set flag untouched. A single value is cast
        // to int: -1 sets the flag false and any other value sets it true, so 2 gives true with
        // option 2.
        Object correctOption = object.get("correctOption");
        if (correctOption instanceof JSONArray) {
            JSONArray mulCorrects = (JSONArray) correctOption;
            int[] values = new int[mulCorrects.length()];
            for (int i = 0; i < mulCorrects.length(); i++) {
                values[i] = mulCorrects.getInt(i);
            }
            mVoteResult.setCorrectOptionMul(values);
        } else {
            int option = (int) correctOption;
            mVoteResult.setSet((option == -1) ? false : true);
            mVoteResult.setCorrectOptionSingle(option);
        }
        int vouteCount = object.getInt("voteCount");
        String voteId = object.getString("voteId");
        int voteType = object.getInt("voteType");

        mVoteResult.setAnswerCount(answerCount);
        mVoteResult.setVoteCount(vouteCount);
        mVoteResult.setVoteId(voteId);
        mVoteResult.setVoteType(voteType);
        // Each statistic needs count, option and percent; percent is kept as the server's string,
        // and entries keep array order.
        JSONArray statisics = object.getJSONArray("statisics");
        ArrayList<VoteResult.Statisic> statisicList = new ArrayList<>();
        for (int i = 0; i < statisics.length(); i++) {
            JSONObject statisic = statisics.getJSONObject(i);
            int count = statisic.getInt("count");
            int option = statisic.getInt("option");
            String s = statisic.getString("percent");

            VoteResult.Statisic mStatisic = new VoteResult.Statisic();
            mStatisic.setCount(count);
            mStatisic.setOption(option);
            mStatisic.setPercent(s);
            statisicList.add(mStatisic);
        }
        mVoteResult.setStatisics(statisicList);
        return mVoteResult;
    }

    public static void parseLock(String body) throws JSONException, ApiException {
        checkJsonData("parseLock", body, true);
        checkResult(body);
    }

    public static void parseLoop(String body) throws JSONException, ApiException {
        checkJsonData("parseLoop", body, true);
        checkResult(body);
    }

    /**
     * Returns the required user object as it is, without a result check, leaving its fields to the
     * caller.
     */
    public static JSONObject parseLockData(String body) throws JSONException {
        checkJsonData("parseLockData", body, true);
        JSONObject jsonObject = new JSONObject(body);
        JSONObject data = jsonObject.getJSONObject("user");
        return data;
    }

    /**
     * Reads only the required action field and ignores the rest of the body.
     */
    public static String parseRouterAction(String body) throws JSONException {
        checkJsonData("parseRouterAction", body, true);
        JSONObject object = new JSONObject(body);
        String action = object.getString("action");
        return action;
    }

    /**
     * Reads only the required type field and ignores the rest of the body.
     */
    public static String parseRouterType(String body) throws JSONException {
        checkJsonData("parseRouterType", body, true);
        JSONObject object = new JSONObject(body);
        String type = object.getString("type");
        return type;
    }

    /**
     * All five fields come from the nested data object and are required; uid and uname are stored
     * as the pusher id and name.
     */
    public static BrainStom parseBrainStomData(String data) throws JSONException {
        checkJsonData("parseBrainStomData", data, true);
        JSONObject jsonObject = new JSONObject(data);
        JSONObject mData = jsonObject.getJSONObject("data");
        String id = mData.getString("id");
        String uid = mData.getString("uid");
        String uname = mData.getString("uname");
        String title = mData.getString("title");
        String content = mData.getString("content");

        BrainStom mBrainStom = new BrainStom();
        mBrainStom.setBrainStomID(id);
        mBrainStom.setPusherID(uid);
        mBrainStom.setPusherName(uname);
        mBrainStom.setTileName(title);
        mBrainStom.setContent(content);
        return mBrainStom;
    }


    /**
     * Every entry of choices is read as a string and wrapped in its own Statisic, in order, and
     * each one is also logged.
     */
    public static Ballot parseBallotData(String data) throws JSONException {
        checkJsonData("parseBallotData", data, true);
        JSONObject jsonObject = new JSONObject(data);
        JSONObject mData = jsonObject.getJSONObject("data");
        String id = mData.getString("id");
        String uid = mData.getString("uid");
        String uname = mData.getString("uname");
        String title = mData.getString("title");
        int type = mData.getInt("type");

        Ballot mBallot = new Ballot();
        mBallot.setBallotId(id);
        mBallot.setPublisherId(uid);
        mBallot.setPublishName(uname);
        mBallot.setTileName(title);
        mBallot.setBallotType(type);

        JSONArray mContent = mData.getJSONArray("choices");
        ArrayList<Ballot.Statisic> statisicList = new ArrayList<>();
        for (int i = 0; i < mContent.length(); i++) {
            Ballot.Statisic mStatisic = new Ballot.Statisic();
            Log.i(TAG, "parseBallotData: " + mContent.getString(i));
            mStatisic.setContent(mContent.getString(i));
            statisicList.add(mStatisic);
        }

        mBallot.setContent(statisicList);
        return mBallot;
    }

    /**
     * votoListLen is stored as the result count, and the choices strings become choices entries,
     * in order.
     */
    public static BallotResult parseBallotResultData(String data) throws JSONException {
        checkJsonData("parseBallotResultData", data, true);
        JSONObject jsonObject = new JSONObject(data);

        JSONObject mData = jsonObject.getJSONObject("data");
        BallotResult mBallotResult = new BallotResult();

        String id = mData.getString("id");
        int votoListLen = mData.getInt("votoListLen");

        mBallotResult.setBallotResultId(id);
        mBallotResult.setBallotResultNum(votoListLen);

        JSONArray mContent = mData.getJSONArray("choices");
        ArrayList<BallotResult.choices> mChoices = new ArrayList<>();
        for (int i = 0; i < mContent.length(); i++) {
            BallotResult.choices mchoices = new BallotResult.choices();
            Log.i(TAG, "parseBallotResultData: " + mContent.getString(i));
            mchoices.setContent(mContent.getString(i));
            mChoices.add(mchoices);
        }

        mBallotResult.setContent(mChoices);

        return mBallotResult;
    }

    /**
     * id, uid, uname and sender are required; sender is stored as the pusher id.
     */
    public static SendReward parseRewardData(String json) throws JSONException {
        checkJsonData("parseRewardData", json, true);
        JSONObject jsonObject = new JSONObject(json);
        JSONObject mData = jsonObject.getJSONObject("data");

        String id = mData.getString("id");
        String uid = mData.getString("uid");
        String uname = mData.getString("uname");
        String sender = mData.getString("sender");

        SendReward mSendReward = new SendReward();
        mSendReward.setRewardId(id);
        mSendReward.setUserId(uid);
        mSendReward.setUserName(uname);
        mSendReward.setPusherId(sender);
        return mSendReward;
    }

    /**
     * Returns the data object without checking a result field; a missing data object throws
     * JSONException.
     */
    public static JSONObject parseRewardHistoryInfo(String resp) throws JSONException, ApiException {
        checkJsonData("parseRewardHistoryInfo", resp, true);
        JSONObject jsonObject = new JSONObject(resp);
        JSONObject data = jsonObject.getJSONObject("data");
        return data;
    }

    /**
     * Strips the "[img_" prefix and the closing "]", so "[img_x.jpg]" gives "x.jpg" and "[img_]"
     * gives "". Text that does not both start and end that way yields null, which callers store as
     * the message content. msg must not be null.
     */
    private static String transformPicMsg(String msg) {
        if (msg.startsWith("[img_") && msg.endsWith("]")) {
            return msg.substring("[img_".length(), msg.length() - 1);
        } else {
            return null;
        }
    }
}
