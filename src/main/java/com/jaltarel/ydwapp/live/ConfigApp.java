package com.jaltarel.ydwapp.live;

import com.gensee.entity.InitParam;

/**
 * Holds the join parameters of the live class or replay about to be opened, from the screen that starts it to
 * the player screen.
 */
public class ConfigApp {

    private static final ConfigApp INS = new ConfigApp();
    private InitParam initParam;

    public static ConfigApp getIns() {
        return INS;
    }

    public InitParam getInitParam() {
        return initParam;
    }

    public void setInitParam(InitParam initParam) {
        this.initParam = initParam;
    }
}
