/*
 * Inflates pop_qa and passes both buttons' clicks to one caller listener, which tells them apart
 * by view id. The popup fills the screen over translucent black.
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
课程播放完毕后的提问提示弹窗：btn_cancel 取消，btn_toAsk 去提问，点击交给调用者处理
 */
class ChooseQaWindow(context: Activity, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_qa, null)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.btn_toAsk).setOnClickListener(itemsOnClick)
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable, so the popup receives key events such as back.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
