package com.jaltarel.ydwapp.views.imagepicker

import android.app.Activity
import android.content.Intent
import com.jaltarel.ydwapp.views.imagepicker.data.ImagePickType
import com.jaltarel.ydwapp.views.imagepicker.utils.IImagePickerDisplayer

/**
 * Gets pictures from the camera or the device's picture chooser, copies them into [cachePath] (cropped when
 * asked), shows them for confirmation and hands them back to the calling screen's onActivityResult under its
 * request code, as an ArrayList of `ImageBean` in the extra "ImageBeans".
 */
class ImagePicker {

    companion object {
        const val RESULT_IMAGES = "ImageBeans"

        /** The displayer of the picker running now (it can't travel in an Intent). */
        internal var displayer: IImagePickerDisplayer? = null
    }

    private val intent = Intent()
    private var displayer: IImagePickerDisplayer? = null

    fun pickType(type: ImagePickType) = apply { intent.putExtra(ImagePickerActivity.PICK_TYPE, type) }

    fun maxNum(max: Int) = apply { intent.putExtra(ImagePickerActivity.MAX_NUM, max) }

    /** Offers the camera beside the picture chooser. */
    fun needCamera(need: Boolean) = apply { intent.putExtra(ImagePickerActivity.NEED_CAMERA, need) }

    fun cachePath(path: String) = apply { intent.putExtra(ImagePickerActivity.CACHE_PATH, path) }

    /** Cuts each picture to the aspect [aspectX]:[aspectY] around its centre and scales it to [outputX]×[outputY]. */
    fun doCrop(aspectX: Int, aspectY: Int, outputX: Int, outputY: Int) = apply {
        intent.putExtra(ImagePickerActivity.CROP, intArrayOf(aspectX, aspectY, outputX, outputY))
    }

    fun displayer(displayer: IImagePickerDisplayer) = apply { this.displayer = displayer }

    fun start(activity: Activity, requestCode: Int) {
        Companion.displayer = displayer
        activity.startActivityForResult(intent.setClass(activity, ImagePickerActivity::class.java), requestCode)
    }
}
