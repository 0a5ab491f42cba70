// Stand-in for Gensee's live question-and-answer item (com.gensee.entity.qa.RtQaMsg).
package com.gensee.entity.qa;

import com.gensee.entity.QAMsg;

public class RtQaMsg extends QAMsg {
    private String questId;
    private long questOwnerId;
    private String answerId;

    public String getQuestId() {
        return questId;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public long getQuestOwnerId() {
        return questOwnerId;
    }

    public void setQuestOwnerId(long questOwnerId) {
        this.questOwnerId = questOwnerId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
}
