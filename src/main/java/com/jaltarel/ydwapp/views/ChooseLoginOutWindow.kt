/*
 * Inflates pop_login_out and shows the given string resource as the message, so one layout serves
 * several confirmations. Both buttons' clicks go to one listener, and the popup fills the screen
 * over translucent black.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltarel.ydwapp.R

/*
退出登录、清除缓存等操作前的确认弹窗：btn_cancel 取消，btn_sure 确定，点击交给调用者处理
 */
class ChooseLoginOutWindow(context: Activity, @StringRes message: Int, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_login_out, null)
        view.findViewById<TextView>(R.id.tv_pop_message).setText(message)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(itemsOnClick)
        // Both buttons share itemsOnClick, so the listener tells them apart by view id; neither
        // click dismisses the window here.
        view.findViewById<View>(R.id.btn_sure).setOnClickListener(itemsOnClick)
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
