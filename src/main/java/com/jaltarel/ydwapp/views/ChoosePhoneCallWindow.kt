/*
 * Inflates pop_phone_call, shows the number from a string resource and passes both buttons' clicks
 * to one listener. The popup covers the whole screen over translucent black.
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
拨打客服电话的弹窗：显示号码，btn_cancel 取消，btn_pick_photo 呼叫，点击交给调用者处理
 */
class ChoosePhoneCallWindow(context: Activity, @StringRes phone: Int, itemsOnClick: View.OnClickListener) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_phone_call, null)
        // The number comes from a resource id, so it is fixed in the app's resources rather than
        // passed as runtime text.
        view.findViewById<TextView>(R.id.tv_pop_message).setText(phone)
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.btn_pick_photo).setOnClickListener(itemsOnClick)
        contentView = view
        // MATCH_PARENT in both directions lets the translucent background cover everything around
        // the layout's content.
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
