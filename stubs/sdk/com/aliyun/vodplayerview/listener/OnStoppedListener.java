// Stand-in for the Aliyun player UI module's stop callback (com.aliyun.vodplayerview.listener.OnStoppedListener).
package com.aliyun.vodplayerview.listener;

public interface OnStoppedListener {
    void onStop();
}
