/*
 * Full-screen dimmed confirmation popup showing a string-resource message above two buttons whose
 * text and colour can be overridden. Both buttons report to the same itemsOnClick, which tells
 * them apart by view id and is responsible for closing the window.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltarel.ydwapp.R

/*
有两个按钮的确认弹窗：左边 btn_confirm，右边 btn_cancel，点击都交给调用者处理
 */
class ChooseSureOrCancelWindow : PopupWindow {

    /**
     * Keeps the text and colour of both buttons as the layout sets them.
     */
    constructor(context: Activity?, @StringRes message: Int, itemsOnClick: View.OnClickListener) :
            this(context, message, null, null, null, null, itemsOnClick)

    /**
     * [leftText]/[leftColor] go to btn_confirm and [rightText]/[rightColor] to btn_cancel; a null keeps the
     * button's own text ("确定" / "取消") or colour.
     */
    constructor(context: Activity?, @StringRes message: Int, leftText: String?, rightText: String?, leftColor: String?,
                rightColor: String?, itemsOnClick: View.OnClickListener) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_sure_or_cancel, null)
        view.findViewById<TextView>(R.id.tv_pop_message).setText(message)
        val left = view.findViewById<TextView>(R.id.btn_confirm)
        val right = view.findViewById<TextView>(R.id.btn_cancel)
        leftText?.let { left.text = it }
        rightText?.let { right.text = it }
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
        // one missing its '#'; a value like "#FF4E00" works.
        leftColor?.let { left.setTextColor(Color.parseColor(it)) }
        rightColor?.let { right.setTextColor(Color.parseColor(it)) }
        // Neither button dismisses the window by itself; itemsOnClick must call dismiss.
        left.setOnClickListener(itemsOnClick)
        right.setOnClickListener(itemsOnClick)
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
