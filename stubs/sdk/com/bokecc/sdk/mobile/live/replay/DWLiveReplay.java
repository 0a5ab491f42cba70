// Stand-in for the CC live SDK's replay client (com.bokecc.sdk.mobile.live.replay.DWLiveReplay). There is no CC
// replay service here, so every login is refused through the listener's onException.
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private DWLiveReplayLoginListener listener;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.listener = listener;
    }

    public void startLogin() {
        if (listener != null) {
            listener.onException(new DWLiveException(DWLiveException.NO_SERVICE));
        }
    }
}
