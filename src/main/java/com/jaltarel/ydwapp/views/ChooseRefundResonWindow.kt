/*
 * Shows a full-screen dimmed popup listing four refund reasons, built in code as rows inside
 * ll_reasons. A tap on a row hands that row's text to the listener and then closes the window. The
 * cancel button and the area around the panel close it without calling the listener. The listener
 * is read only when a row is tapped, so it can be set at any time before then.
 */
package com.jaltarel.ydwapp.views

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.jaltarel.ydwapp.R

/*
选择退款原因的弹窗：点击一个原因即交给监听者并关闭
 */
class ChooseRefundResonWindow(context: Activity) : PopupWindow(context) {

    interface OnDialogListener {
        fun onDialogClick(choose: String?)
    }

    private var listener: OnDialogListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_refund_reason, null)
        val reasons = view.findViewById<LinearLayout>(R.id.ll_reasons)
        // Each row is 50 dp tall in pixels, e.g. 150 px at density 3.
        val height = (50 * context.resources.displayMetrics.density).toInt()
        for (reason in arrayOf("不想买了", "买错了", "课程内容与描述不符", "其他原因")) {
            reasons.addView(TextView(context).apply {
                text = reason
                gravity = Gravity.CENTER
                textSize = 15f
                setTextColor(Color.parseColor("#333333"))
                setOnClickListener {
                    // Called before dismiss; with no listener set, a tap only closes the window.
                    listener?.onDialogClick(reason)
                    dismiss()
                }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height))
        }
        view.findViewById<View>(R.id.tv_reason_cancel).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.ll_pop_outside).setOnClickListener { dismiss() }
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        this.height = WindowManager.LayoutParams.MATCH_PARENT
        isFocusable = true
        // Semi-transparent black (alpha 0xb0) dims everything behind the panel, because the window
        // fills the whole screen.
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }

    fun setOnDialogListener(listener: OnDialogListener) {
        this.listener = listener
    }
}
