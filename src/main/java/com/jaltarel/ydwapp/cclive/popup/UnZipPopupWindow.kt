package com.jaltarel.ydwapp.cclive.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * "正在解压..." shown over a screen while a downloaded replay is unzipped. It is a dialog so that, with
 * setBackPressedCancel(false), the back key can't close it: only the caller's dismiss() does.
 */
class UnZipPopupWindow(context: Context) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        val padding = (20 * density).toInt()
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#B0000000"))
                cornerRadius = 8 * density
            }
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                text = "正在解压..."
                setTextColor(Color.WHITE)
                setPadding(0, padding / 2, 0, 0)
            })
        })
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
    }

    fun setBackPressedCancel(cancel: Boolean) = setCancelable(cancel)

    /** Shows it over the screen that holds [anchor]. */
    fun show(@Suppress("UNUSED_PARAMETER") anchor: View) = show()
}
