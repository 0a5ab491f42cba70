// Stand-in for Gensee's live chat callback (com.gensee.player.OnChatListener).
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {
    void onChatWithPerson(ChatMsg chatMsg);

    void onChatWithPublic(ChatMsg chatMsg);

    void onChatcensor(String src, String dest);

    void onPublish(boolean isPublish);

    void onMute(boolean isMute);

    void onRoomMute(boolean isRoomMute);

    void onStuPriChat(boolean isOpen);

    void onReconnection();
}
