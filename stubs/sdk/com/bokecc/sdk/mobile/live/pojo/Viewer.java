// Stand-in for the CC live SDK's login result part com.bokecc.sdk.mobile.live.pojo.Viewer (used as a type only).
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {
}
