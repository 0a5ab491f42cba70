package com.bokecc.sskt.bean;

/* Stand-in for the CC classroom SDK's Room: a room's id, name and description. */
public class Room {
    private String roomId;
    private String roomName;
    private String roomDesc;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }
}
