/*
 * Bridges page script to native code. An instance is exposed to a WebView, and when script calls
 * openImage with a clicked image's URL, a PhotoBrowserActivity is started. It receives the full
 * URL list plus the clicked one. The context and the list are fixed at construction, and both are
 * used for every call.
 */
package com.jaltarel.ydwapp.interfaces;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.jaltarel.ydwapp.activitys.PhotoBrowserActivity;

import java.util.ArrayList;

/**
 * HTML 中的 javascript 代码通过此类和 java 代码进行交互
 */
public class MJavascriptInterface {
    /**
     * Context，用于打开新的 PhotoBrowserActivity
     */
    private Context context;
    /**
     * WebView 中的所有图片的 URL（String）
     */
    private ArrayList<String> imageUrls;


    public MJavascriptInterface(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * 当点击 WebView 中的图片时，此方法被 JS 调用，打开新的 PhotoBrowserActivity
     *
     * @param curImageUrl 被点击的图片的 URL
     */
    @JavascriptInterface
    public void openImage(String curImageUrl) {
        Intent intent = new Intent();
        // The two values travel as extras under the keys imageUrls and curImageUrl. Renaming
        // either key here means renaming it wherever the extras are read back.
        intent.putStringArrayListExtra("imageUrls", this.imageUrls);
        intent.putExtra("curImageUrl", curImageUrl);
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void openText(String content) {
    }

}
