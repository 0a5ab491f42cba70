// Stand-in for the CC live SDK's login result part com.bokecc.sdk.mobile.live.pojo.RoomInfo: the room logged in to.
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private final String id;

    public RoomInfo(String id) {
        this.id = id;
    }
}
