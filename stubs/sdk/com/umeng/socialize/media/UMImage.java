// Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage): the image bytes to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final byte[] data;

    public UMImage(Context context, byte[] data) {
        this.data = data;
    }
}
