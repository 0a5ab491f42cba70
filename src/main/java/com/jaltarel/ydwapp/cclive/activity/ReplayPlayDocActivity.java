package com.jaltarel.ydwapp.cclive.activity;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.jaltarel.ydwapp.cclive.util.Constant;

/**
 * CC replay of a lesson (extras courseId, classId, courseLesperiodId), opened once DWLiveReplay has logged in: the
 * offline replay's screen, with its document, controls, title and back, playing the video DWLiveReplay hands for the
 * record it logged into. The replay login paths set Constant.isPlaying and leave it set on success; leaving frees it.
 */
public class ReplayPlayDocActivity extends ReplayActivity {

    @Override
    protected void initData() {
        play(DWLiveReplay.getInstance().getPlayUrl());
    }

    @Override
    protected void onDestroy() {
        Constant.isPlaying = false;
        super.onDestroy();
    }
}
