package com.jaltarel.ydwapp.Glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaltarel.ydwapp.R;

/**
 * 图片加载（Glide）
 */
public class GlideImageLoader {

    /**
     * Fills the view, cropping the picture's edges (covers, avatars).
     */
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    /**
     * Shows the picture as the view's own scale type lays it out.
     */
    public void displayImageView(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Loads afresh each time, from neither memory nor disk cache (e.g. a captcha).
     */
    public void displayImageViewNoCache(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(imageView);
    }

    /**
     * Plays an animated GIF.
     */
    public void displayImageViewAsGif(Context context, Object path, ImageView imageView) {
        Glide.with(context).asGif().load(path).into(imageView);
    }

    /**
     * Shows a plain grey placeholder when the picture can't be loaded.
     */
    public void displayIvHasError(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).apply(new RequestOptions().error(R.color.utils_image_error)).into(imageView);
    }
}
