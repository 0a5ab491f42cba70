package com.jaltarel.ydwapp.cclive.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Shows a web-converted document (animated slides), whose pages run scripts.
 */
public class DocWebView extends WebView {

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
