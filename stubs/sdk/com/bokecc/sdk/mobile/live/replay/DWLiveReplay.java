// Stand-in for the CC live SDK's replay client (com.bokecc.sdk.mobile.live.replay.DWLiveReplay). There is no CC
// replay service here: a login handed the room id, user id, live id and record id its callers mark as required is let
// into that replay; one that lacks any of them is refused through the listener's onException.
package com.bokecc.sdk.mobile.live.replay;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private DWLiveReplayLoginListener listener;
    private ReplayLoginInfo info;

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
        listener.onLogin(new TemplateInfo());
    }
}
