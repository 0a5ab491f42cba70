/*
 * Shows a fixed contact screen: it sets an orange status bar, a title and a grey back icon, and
 * inflates activity_contact_us with no listeners or data loading.
 */
package com.jaltarel.ydwapp.activitys

import android.view.View

import com.jaltarel.ydwapp.R

class ContactUsActivity : BaseActivity() {

    override fun initImmersionBar() {
        super.initImmersionBar()
        mImmersionBar?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    override fun initView() {
        setTitle("联系我们")
        isVisibleBack(true, R.drawable.icon_back_grey)
    }

    override fun getContentView(): Int {
        return R.layout.activity_contact_us
    }

    override fun initListener() {}

    override fun onClick(v: View?) {}
    override fun initData() {
    }

}
