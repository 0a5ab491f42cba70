package com.bokecc.sskt.base.net;

/* Stand-in for the CC classroom SDK's EasyCallback: the answer to one EasyCall. */
public abstract class EasyCallback {
    public abstract void onResponse(EasyCall call, EasyResponse response);

    public abstract void onFailure(EasyCall call, Throwable t);
}
