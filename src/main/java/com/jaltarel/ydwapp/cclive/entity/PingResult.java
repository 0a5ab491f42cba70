/*
 * Serializable holder for one measured time.
 */
package com.jaltarel.ydwapp.cclive.entity;

import java.io.Serializable;

public class PingResult implements Serializable {

    /**
     * Starts at Float.MAX_VALUE, so an unset result is never smaller than any finite time it is
     * compared with.
     */
    private float mUseTime = Float.MAX_VALUE;

    public float getUseTime() {
        return mUseTime;
    }

    public void setUseTime(float useTime) {
        mUseTime = useTime;
    }

}
