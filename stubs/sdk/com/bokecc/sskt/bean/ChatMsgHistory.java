package com.bokecc.sskt.bean;

import java.util.ArrayList;

/* Stand-in for the CC classroom SDK's ChatMsgHistory: the chat messages sent before one joined. */
public class ChatMsgHistory {
    private ArrayList<ChatPublic> chatHistoryData;

    public void setChatHistoryData(ArrayList<ChatPublic> chatHistoryData) {
        this.chatHistoryData = chatHistoryData;
    }
}
