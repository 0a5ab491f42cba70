package com.bokecc.sskt.net;

/* Stand-in for the CC classroom SDK's OKHttpStatusListener: the outcome of one OKHttpUtil request. */
public interface OKHttpStatusListener {
    void onFailed(int errorCode, String errorMessage);

    void onSuccessed(String response);
}
