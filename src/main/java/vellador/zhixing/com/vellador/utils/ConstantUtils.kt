package vellador.zhixing.com.vellador.utils

import android.os.Environment

/**
 * 图片选择的常量
 */
object ConstantUtils {
    /**
     * Where picked and taken photos and their compressed copies are kept.
     */
    val PHOTO_CACHE: String = Environment.getExternalStorageDirectory().absolutePath + "/ydwapp/photo"

    /**
     * Request codes of the picker: from the gallery, from the camera.
     */
    const val PICKEDPHOTO_NUMBER = 1001
    const val TAKEPHOTO_NUMBER = 1002
}
