// Stand-in for the Aliyun player UI module's "more" panel values (com.aliyun.vodplayerview.view.more.AliyunShowMoreValue).
package com.aliyun.vodplayerview.view.more;

public class AliyunShowMoreValue {
    private float speed;
    private int volume;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
