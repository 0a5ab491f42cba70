/*
 * Carries one mute flag for the question-and-answer area; isMute and setMute read and write the
 * same boolean.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 问答是否禁言
 */
public class QaMessageEvent {

    private boolean isMute;

    public QaMessageEvent(boolean isMute) {
        this.isMute = isMute;
    }

    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }
}
