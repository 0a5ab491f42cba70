package com.bokecc.sskt.base.net;

/* Stand-in for the CC classroom SDK's EasyCall: one request made by its HTTP client, which can be cancelled. */
public class EasyCall {
    private volatile boolean canceled;

    /** A call is executed as soon as it is made. */
    public boolean isExecuted() {
        return true;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
