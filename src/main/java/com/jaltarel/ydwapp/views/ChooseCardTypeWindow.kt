/*
 * Inflates pop_card_type and fills a non-cyclic wheel with three card types, selecting the one
 * that cardType names. The popup then fills the screen over translucent black. Wheel scrolls and
 * both buttons go to the caller's listeners; only the outside area is handled here.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.contrarywind.listener.OnItemSelectedListener
import com.contrarywind.view.WheelView
import com.jaltarel.ydwapp.R

/*
选择证件类型的弹窗：身份证、护照、军官证的滚轮（cardType 1 到 3 为当前项），
滚动交给 OnItemSelectedListener，tv_cancel 取消、tv_sure 确定的点击交给调用者处理；点击空白处关闭
 */
class ChooseCardTypeWindow(context: Activity, itemsOnClick: View.OnClickListener, selected: OnItemSelectedListener, cardType: Int) : PopupWindow(context) {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_card_type, null)
        val wheel = view.findViewById<WheelView>(R.id.wv_card_type)
        wheel.setCyclic(false)
        wheel.setItems(listOf("身份证", "护照", "军官证"))
        // The list order fixes the mapping: cardType 1 selects index 0, the first item, and 3
        // selects index 2, the last.
        wheel.setCurrentItem(cardType - 1)
        wheel.setOnItemSelectedListener(selected)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(itemsOnClick)
        view.findViewById<View>(R.id.tv_sure).setOnClickListener(itemsOnClick)
        // Dismisses the window directly, without calling itemsOnClick.
        view.findViewById<View>(R.id.ll_pop_outside).setOnClickListener { dismiss() }
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }
}
