// Stand-in for the Aliyun player UI module's base activity (com.aliyun.vodplayerview.activity.BaseActivity).
package com.aliyun.vodplayerview.activity;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    /** Whether this device needs its system bars left alone in full screen; no such device is known here. */
    public boolean isStrangePhone() {
        return false;
    }
}
