package com.jaltarel.ydwapp.activitys

import android.view.View
import com.jaltarel.ydwapp.R
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_flip_img_h5.*

/**
 * Shows the H5 page in the "path" extra under the "title" extra; links open in the same view and
 * back steps through the page's history first.
 */
class FlipImgH5 : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_flip_img_h5
    }

    override fun initView() {
        setTitle(intent.getStringExtra("title") ?: "")
        isVisibleBack(true, R.drawable.icon_back_grey, View.OnClickListener { onBackPressed() })
        web_flip.settings.javaScriptEnabled = true
        web_flip.settings.domStorageEnabled = true
        web_flip.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
    }

    override fun initListener() {
    }

    override fun initData() {
        web_flip.loadUrl(intent.getStringExtra("path"))
    }

    override fun onBackPressed() {
        if (web_flip.canGoBack()) web_flip.goBack() else finish()
    }

    override fun onDestroy() {
        web_flip.destroy()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
    }
}
