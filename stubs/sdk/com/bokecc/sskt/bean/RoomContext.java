package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's RoomContext: the room's users at a moment. */
public class RoomContext {
    private String roomId;
    private int userCount;
    private ArrayList<User> onLineUsers;

    public ArrayList<User> getOnLineUsers() {
        return onLineUsers;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setOnLineUsers(ArrayList<User> onLineUsers) {
        this.onLineUsers = onLineUsers;
    }
}
