// Stand-in for Gensee's chat message (com.gensee.entity.ChatMsg).
package com.gensee.entity;

public class ChatMsg {
    private String content;
    private String richText;
    private int chatId;
    private String id;
    private String sender;
    private long senderId;
    private int senderRole;

    public ChatMsg() {
    }

    public ChatMsg(String content, String richText, int chatId, String id) {
        this.content = content;
        this.richText = richText;
        this.chatId = chatId;
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getSenderRole() {
        return senderRole;
    }

    public void setSenderRole(int senderRole) {
        this.senderRole = senderRole;
    }
}
