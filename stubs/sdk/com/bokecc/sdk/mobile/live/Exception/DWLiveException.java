// Stand-in for the CC live SDK's error type (com.bokecc.sdk.mobile.live.Exception.DWLiveException).
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    /** The one failure the stand-in reports: the login lacks what a room needs. */
    public static final String MISSING_LOGIN_INFO = "登录信息不完整，无法进入直播间";

    public DWLiveException(String message) {
        super(message);
    }
}
