/*
 * Inflates pop_download_menu as a small dropdown: a fixed dp width, the height of its content, no
 * dimming, and closed by a touch outside.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.jaltarel.ydwapp.R

/*
课程下载页右上角的小菜单：btn_cancel 下载管理、btn_delete 全选，点击交给调用者处理。
宽度固定，调用者用它把菜单放在按钮下方。菜单项是固定的，传入的文字不显示。
 */
class ChooseDownloadWindow(context: Activity, @Suppress("UNUSED_PARAMETER") @StringRes title: Int, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_download_menu, null)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.btn_delete).setOnClickListener(itemsOnClick)
        contentView = view
        // Converts 110 dp to pixels, so at density 3.0 the menu is 330 px wide.
        width = (110 * context.resources.displayMetrics.density).toInt()
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        // Together with isFocusable, a touch outside the menu dismisses it.
        isOutsideTouchable = true
        // The drawable is transparent, so the layout's own background shows and the screen behind
        // is not dimmed.
        setBackgroundDrawable(ColorDrawable(0))
    }
}
