// Stand-in for Gensee's live question-and-answer callback (com.gensee.player.OnQaListener).
package com.gensee.player;

public interface OnQaListener {
    void onQa(String questId, String question, String questOwnerName, String answerId, String answer,
              String answerOwner, int questTimestamp, int answerTimestamp, long questOwnerId, boolean isHidden);

    void onQaMute(boolean isQaMute);

    void onRoomMute(boolean isRoomMute);
}
