/*
 * Compact popup, 80 dp wide and as tall as its content, holding a radio group. The caller's
 * listener receives every change of selection, and a tap outside the popup closes it.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import com.jaltarel.ydwapp.R

/*
选择播放倍速的弹窗：从快到慢 btn_one x1.75、btn_two x1.5、btn_three x1.25、btn_four x1，
当前倍速（speedItem 0 为 x1 … 3 为 x1.75）显示为选中，选择交给调用者处理
 */
class ChooseSpeedWindow(context: Activity, speedItem: Int, listener: RadioGroup.OnCheckedChangeListener) : PopupWindow(context) {
    init {
        val group = LayoutInflater.from(context).inflate(R.layout.pop_speed, null) as RadioGroup
        val buttons = intArrayOf(R.id.btn_four, R.id.btn_three, R.id.btn_two, R.id.btn_one)
        // A speedItem outside 0..3 leaves no button checked or highlighted.
        if (speedItem in buttons.indices) {
            // Checked before the listener is attached, so marking the current speed does not fire
            // the caller's callback.
            group.check(buttons[speedItem])
            // The orange text stays on this button even after another one is chosen.
            group.findViewById<RadioButton>(buttons[speedItem]).setTextColor(Color.parseColor("#FF4E00"))
        }
        group.setOnCheckedChangeListener(listener)
        contentView = group
        width = (80 * context.resources.displayMetrics.density).toInt()
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(0))
    }
}
