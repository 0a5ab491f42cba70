package com.jaltarel.ydwapp.cclive.activity;

import com.jaltarel.ydwapp.cclive.util.Constant;

/**
 * CC replay of a lesson (extras courseId, classId, courseLesperiodId), opened once DWLiveReplay has logged in: the
 * offline replay's screen, with its document, controls, title and back. The replay service gives it no stream, so the
 * video area says so. The replay login paths set Constant.isPlaying and leave it set on success; leaving frees it.
 */
public class ReplayPlayDocActivity extends ReplayActivity {

    @Override
    protected void initData() {
        showState("暂无回放画面");
    }

    @Override
    protected void onDestroy() {
        Constant.isPlaying = false;
        super.onDestroy();
    }
}
