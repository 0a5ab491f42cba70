// Stand-in for the Aliyun player UI module's control bar (com.aliyun.vodplayerview.view.control.ControlView): only its
// "more" callback; the bar itself is drawn by AliyunVodPlayerView.
package com.aliyun.vodplayerview.view.control;

public class ControlView {
    public interface OnShowMoreClickListener {
        void showMore();
    }
}
