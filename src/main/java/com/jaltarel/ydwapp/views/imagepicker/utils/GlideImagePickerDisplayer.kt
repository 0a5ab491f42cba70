/*
 * Implements the picker's display interface by letting Glide load the path as a local file into
 * the given ImageView.
 */
package com.jaltarel.ydwapp.views.imagepicker.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import java.io.File

/** Shows the picker's pictures with Glide. */
class GlideImagePickerDisplayer : IImagePickerDisplayer {
    override fun display(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).load(File(path)).into(imageView)
    }
}
