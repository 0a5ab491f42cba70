// Stand-in for the CC live SDK's live-room client (com.bokecc.sdk.mobile.live.DWLive). There is no CC live service
// here, so every login is refused through the listener's onException.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;

public class DWLive {
    private static final DWLive INSTANCE = new DWLive();
    private DWLiveLoginListener listener;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        this.listener = listener;
    }

    public void startLogin() {
        if (listener != null) {
            listener.onException(new DWLiveException(DWLiveException.NO_SERVICE));
        }
    }
}
