package com.jaltarel.ydwapp.cclive.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Shows a class document that is a web page (slides with animations), with scripts on and fitted to the view.
 */
class DocWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
    }
}
