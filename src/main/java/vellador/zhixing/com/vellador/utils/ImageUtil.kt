package vellador.zhixing.com.vellador.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object ImageUtil {
    /**
     * The bitmap as PNG bytes; recycles it afterwards when needRecycle is true.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        return output.toByteArray()
    }
}
