// Stand-in for the Aliyun player UI module's screen modes (com.aliyun.vodplayerview.widget.AliyunScreenMode).
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small, Full
}
