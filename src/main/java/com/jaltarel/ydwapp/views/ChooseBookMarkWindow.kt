/*
 * Inflates pop_bookmark and attaches the caller's watcher and click listener. The popup fills the
 * screen over translucent black, and showing it and dismissing it are left to the caller.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import com.jaltarel.ydwapp.R

/*
添加书签的弹窗：输入书签名称（交给 TextWatcher），btn_cancel 取消、btn_send 保存的点击交给调用者处理
 */
class ChooseBookMarkWindow(context: Activity, watcher: TextWatcher, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_bookmark, null)
        // The typed name reaches the caller only through this watcher; the window keeps no
        // reference to the field.
        view.findViewById<EditText>(R.id.et_bookmark).addTextChangedListener(watcher)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.btn_send).setOnClickListener(itemsOnClick)
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable, so the EditText can take input focus and the soft keyboard.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
