package com.jaltarel.ydwapp.cclive.activity

import android.view.View
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.activitys.BaseActivity

/**
 * CC live class (extra courseId), opened once DWLive has logged in: the live video above, the class document below,
 * title and back. The live service gives it no stream, so the video area says so.
 */
class LivePlayDocActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_live_play_doc
    }

    override fun initView() {
        setTitle("直播课堂")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
