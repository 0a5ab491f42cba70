/*
 * Holds one LevelBean chosen as the identity. It is set by the constructor or setter and read back
 * through the getter.
 */
package com.jaltarel.ydwapp.event;

import com.jaltarel.ydwapp.bean.LevelBean;

/**
 * desc   :选择身份
 */
public class IdentityEvent {
    private LevelBean levelBean;

    public LevelBean getLevelBean() {
        return levelBean;
    }

    public void setLevelBean(LevelBean levelBean) {
        this.levelBean = levelBean;
    }
    public IdentityEvent(LevelBean levelBean){
        this.levelBean=levelBean;
    }
}
