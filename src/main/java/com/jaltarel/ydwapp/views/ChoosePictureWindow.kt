/*
 * Inflates pop_picture, shows the given drawable in iv_picture and passes the close button's click
 * to the caller. It fills the screen over translucent black, and no click here dismisses it.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import com.jaltarel.ydwapp.R

/*
示例图片弹窗：显示一张示例图，btn_cancels 的点击交给调用者处理
 */
class ChoosePictureWindow(context: Activity, @DrawableRes picture: Int, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_picture, null)
        // The picture is a drawable resource id, so only images packaged with the app can be
        // shown.
        view.findViewById<ImageView>(R.id.iv_picture).setImageResource(picture)
        view.findViewById<View>(R.id.btn_cancels).setOnClickListener(itemsOnClick)
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
