/*
 * Shows the download screen: a ViewPager of course and material fragments linked to two tabs, a
 * header button that opens DownloadManagerActivity, and a storage usage bar with text that is
 * refreshed on every resume.
 */
package com.jaltarel.ydwapp.activitys

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View

import vellador.zhixing.com.vellador.adapter.PagerFragmentAdapter

import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.fragments.DownLoadCourseFragment
import com.jaltarel.ydwapp.fragments.DownLoadMaterialFragment
import com.jaltarel.ydwapp.utils.ToolUtils

import kotlinx.android.synthetic.main.activity_my_down_load.*

class MyDownLoadActivity : BaseActivity(){
    override fun initImmersionBar() {
        super.initImmersionBar()
        getMImmersionBar()?.statusBarDarkFont(true)?.statusBarColor(R.color.color_ff4e00)?.init()
    }

    // Tab titles must stay in the same order as fragmentList, because PagerFragmentAdapter
    // receives both.
    private var tabList = arrayOf("课程", "资料")
    private var fragmentList: List<Fragment>? = null

    override fun initView() {
        setTitle("我的下载")
        isVisibleBack(true, R.drawable.icon_back_grey)
        tv_right.apply {
            text = "下载管理"
            setTextColor(resources.getColor(R.color.common_main_black))
            textSize = 13f
        }

        fragmentList = mutableListOf(
                DownLoadCourseFragment(),
                DownLoadMaterialFragment()
                )
        // The non-null assertion holds because fragmentList is assigned just above.
        vp_downLoad.adapter = PagerFragmentAdapter(supportFragmentManager, fragmentList!!, tabList)
        tab_downLoad?.setupWithViewPager(vp_downLoad)
    }

    override fun initListener() {
        // The activity is its own listener. onClick routes by view id.
        tv_right.setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun getContentView() = R.layout.activity_my_down_load

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> {
                startActivity(Intent(this@MyDownLoadActivity, DownloadManagerActivity ::class.java))
            }

        }
    }

    override fun onResume() {
        // Storage figures are recomputed on each resume, so they are current after returning from
        // the manager screen. When external storage is unavailable, the bar and text keep their
        // previous values.
        if(ToolUtils.isExternalStorageAvailable()){
            pb_size?.progress = ToolUtils.getUseMemoryPercentage()
            tv_size?.text = "当前可用:${ToolUtils.getAvailableExternalMemorySize()}/${ToolUtils.getExternalMemorySize()}"
        }
        super.onResume()
    }

}
