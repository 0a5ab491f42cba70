/*
 * A static screen built on the BaseActivity hooks: a title, a grey back arrow and the build's
 * version name, with no listeners, data loading or click handling.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View
import com.jaltarel.ydwapp.BuildConfig
import com.jaltarel.ydwapp.R
import kotlinx.android.synthetic.main.activity_about.*

/**
 * 关于我们: the app's name and version, opened from the settings.
 */
class AboutActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_about
    }

    override fun initView() {
        setTitle("关于我们")
        isVisibleBack(true, R.drawable.icon_back_grey)
        // VERSION_NAME is fixed at build time; for example, a version name of 2.1 shows as 版本 2.1.
        tv_version.text = "版本 " + BuildConfig.VERSION_NAME
    }

    override fun initListener() {
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
    }
}
