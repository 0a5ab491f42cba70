// Stand-in for the CC live SDK's live-room client (com.bokecc.sdk.mobile.live.DWLive). There is no CC live service
// here: a login handed a room id, a user id and a viewer name enters a room made from that login info; one that
// lacks any of them is refused through the listener's onException. The room's stream is the file the stand-in server
// serves as files/<room id>.mp4 on the base-URL setting (ydwapp.baseUrl).
package com.bokecc.sdk.mobile.live;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;
    private LoginInfo info;
    private String roomId;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        this.listener = listener;
        this.info = info;
    }

    public void startLogin() {
        if (listener == null) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())
                || TextUtils.isEmpty(info.getViewerName())) {
            listener.onException(new DWLiveException(DWLiveException.MISSING_LOGIN_INFO));
            return;
        }
        roomId = info.getRoomId();
        listener.onLogin(new TemplateInfo(), new Viewer(info.getUserId(), info.getViewerName()),
                new RoomInfo(info.getRoomId()), new PublishInfo());
    }

    /** The stream of the room last logged into, for a MediaPlayer; null before a login. */
    public String getPlayUrl() {
        return roomId == null ? null : System.getProperty("ydwapp.baseUrl", "http://localhost:8080/") + "files/" + roomId + ".mp4";
    }
}
