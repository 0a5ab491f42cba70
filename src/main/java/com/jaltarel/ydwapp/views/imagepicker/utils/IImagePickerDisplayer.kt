package com.jaltarel.ydwapp.views.imagepicker.utils

import android.content.Context
import android.widget.ImageView

/** Shows a picture file of the picker in an ImageView. */
interface IImagePickerDisplayer {
    fun display(context: Context, path: String, imageView: ImageView)
}
