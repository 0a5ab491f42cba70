// Stand-in for the CC live SDK's error type (com.bokecc.sdk.mobile.live.Exception.DWLiveException).
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    /** The one failure the stand-in reports: there is no CC live service to log in to. */
    public static final String NO_SERVICE = "没有直播服务，无法登录";

    public DWLiveException(String message) {
        super(message);
    }
}
