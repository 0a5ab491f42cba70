/*
 * Carries a single playback position as a long.
 */
package com.jaltarel.ydwapp.event;

/**
 * desc   : 播放进度回调
 */
public class VideoPostitonEvent {

    public VideoPostitonEvent(long position) {
        this.position = position;
    }

    private long position;

    public long getPosition() {
        return position;
    }

    /**
     * The setter takes an int, which widens to long. A position beyond Integer.MAX_VALUE can
     * therefore be set only through the constructor.
     */
    public void setPosition(int position) {
        this.position = position;
    }
}
