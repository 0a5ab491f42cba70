/*
 * Shows a course description as HTML in a WebView. setData runs the given string through
 * ToolUtils.getNewContent and loads the result as UTF-8 HTML with no base URL. It then sets a
 * single-column layout, JavaScript, DOM storage and a white background. initView keeps a reference
 * to the same WebView, so onDestroy can detach it from its parent and destroy it.
 */
package com.jaltarel.ydwapp.fragments

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import com.jaltarel.ydwapp.App
import com.jaltarel.ydwapp.R
import com.jaltarel.ydwapp.utils.ToolUtils

import kotlinx.android.synthetic.main.fragment_course_description.*

class CourseDescriptionFragment:BaseFragment() {
    private var webView: WebView? = null

    override fun initView() {
        webView = web_description
    }

    override fun initData() {
    }

    override fun getContentView(): Int {
        return R.layout.fragment_course_description
    }

    override fun initImmersionBar() {

    }

    override fun onClick(p0: View?) {

    }

    override fun initListener() {
    }

    override fun onDestroy() {
        // The view is already gone here (synthetic lookup gives null), so the WebView kept at initView is released.
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        // Clearing the field means a repeated onDestroy skips the removal and destroy steps.
        webView = null
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setData(webUrl:String?){
        // Null or empty input returns before anything is loaded or any setting is changed.
        if (TextUtils.isEmpty(webUrl)) return
        web_description.loadDataWithBaseURL(null, ToolUtils.getNewContent(webUrl),
                "text/html", "utf-8", null)

        web_description.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        web_description.settings.loadWithOverviewMode = true
        web_description.settings.javaScriptEnabled = true
        web_description.settings.domStorageEnabled  = true
        web_description.isDrawingCacheEnabled = false
        web_description.setBackgroundColor(ContextCompat.getColor(App.getInstance(),
                R.color.white))
        //设置背景颜色
        web_description.setBackgroundResource(R.color.white)

    }
}
