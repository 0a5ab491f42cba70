/*
 * Default header when no header creator is set, built like the footer: a centred TextView whose
 * text tracks the layout's states, set to the resting text at creation.
 */
package com.jaltarel.ydwapp.views.smartRefreshLayout.header

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshComponent

/**
 * The plain refresh header: one line of text that follows the pull.
 */
class ClassicsHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs), RefreshComponent {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#666666"))
        textSize = 14f
        // Unless the text is taller, this is the pull distance that starts a refresh.
        minHeight = (60 * resources.displayMetrics.density).toInt()
        onStateChanged(RefreshComponent.State.PULLING)
    }

    override fun getView(): View = this

    override fun onStateChanged(state: RefreshComponent.State) {
        // NO_MORE_DATA and PULLING both take the else text.
        text = when (state) {
            RefreshComponent.State.RELEASE_TO_START -> "释放立即刷新"
            RefreshComponent.State.WORKING -> "正在刷新..."
            RefreshComponent.State.SUCCEEDED -> "刷新完成"
            RefreshComponent.State.FAILED -> "刷新失败"
            else -> "下拉可以刷新"
        }
    }
}
