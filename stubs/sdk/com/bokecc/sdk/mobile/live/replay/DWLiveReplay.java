// Stand-in for the CC live SDK's replay client (com.bokecc.sdk.mobile.live.replay.DWLiveReplay). There is no CC
// replay service here: a login handed the room id, user id, live id and record id its callers mark as required is let
// into that replay; one that lacks any of them is refused through the listener's onException. The record's video is the
// file the stand-in server serves as files/<record id>.mp4 on the base-URL setting (ydwapp.baseUrl).
package com.bokecc.sdk.mobile.live.replay;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private DWLiveReplayLoginListener listener;
    private ReplayLoginInfo info;
    private String recordId;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.listener = listener;
        this.info = info;
    }

    public void startLogin() {
        if (listener == null) {
            return;
        }
        if (info == null || TextUtils.isEmpty(info.getRoomId()) || TextUtils.isEmpty(info.getUserId())
                || TextUtils.isEmpty(info.getLiveId()) || TextUtils.isEmpty(info.getRecordId())) {
            listener.onException(new DWLiveException(DWLiveException.MISSING_LOGIN_INFO));
            return;
        }
        recordId = info.getRecordId();
        listener.onLogin(new TemplateInfo());
    }

    /** The video of the record last logged into, for a MediaPlayer; null before a login. */
    public String getPlayUrl() {
        return recordId == null ? null : System.getProperty("ydwapp.baseUrl", "http://localhost:8080/") + "files/" + recordId + ".mp4";
    }
}
