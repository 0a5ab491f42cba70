// Stand-in for Gensee's local camera preview (com.gensee.view.LocalTextureVideoView): a plain texture view; the
// stand-in player opens no camera, so nothing is drawn.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class LocalTextureVideoView extends TextureView {
    public LocalTextureVideoView(Context context) {
        super(context);
    }

    public LocalTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Preview rotation; without a camera there is no preview to turn. */
    public void setOrientation(int orientation) {
    }
}
