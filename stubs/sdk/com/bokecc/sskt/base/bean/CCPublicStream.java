package com.bokecc.sskt.base.bean;

import com.bokecc.sskt.base.CCStream;

/* Stand-in for the CC classroom SDK's CCPublicStream: a stream with its latest health state, for the stats listener. */
public class CCPublicStream {
    private CCStream stream;
    private int type;
    private int stateId;

    public void setStream(CCStream stream) {
        this.stream = stream;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }
}
