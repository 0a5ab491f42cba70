package com.bokecc.sskt.base.net;

/* Stand-in for the CC classroom SDK's EasyResponse: the body of an answered EasyCall. */
public class EasyResponse {
    private final String body;

    public EasyResponse(String body) {
        this.body = body;
    }

    public String string() {
        return body;
    }
}
