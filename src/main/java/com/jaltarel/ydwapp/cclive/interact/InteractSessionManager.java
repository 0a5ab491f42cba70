package com.jaltarel.ydwapp.cclive.interact;

import com.jaltarel.ydwapp.cclive.util.Constant;

/**
 * The app's side of the interactive-class session. App resets it when its last screen closes, so that the next
 * start can join a class again.
 */
public class InteractSessionManager {

    private static final InteractSessionManager INSTANCE = new InteractSessionManager();

    public static InteractSessionManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
        Constant.isPlaying = false;
    }
}
