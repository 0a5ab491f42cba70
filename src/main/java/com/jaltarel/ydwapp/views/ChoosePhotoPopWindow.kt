/*
 * Inflates pop_photo and sends its three button clicks to the caller's listener. It dismisses
 * itself when the area outside the buttons is tapped, and it fills the screen over translucent
 * black.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.jaltarel.ydwapp.R

/*
选择头像、证件照片来源的弹窗：拍照、从相册选择、取消的点击交给调用者处理；点击空白处关闭
 */
class ChoosePhotoPopWindow(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_photo, null)
        // The three buttons share one listener, so the listener must tell them apart by view id.
        for (id in intArrayOf(R.id.btn_takephoto, R.id.btn_pickphoto, R.id.btn_cancle)) {
            view.findViewById<View>(id).setOnClickListener(itemsOnClick)
        }
        view.findViewById<View>(R.id.ll_pop_outside).setOnClickListener { dismiss() }
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
