/*
 * Default footer when no footer creator is set: a centred TextView whose text tracks the layout's
 * states. The init block sets the resting text so the footer reads correctly before any state
 * change.
 */
package com.jaltarel.ydwapp.views.smartRefreshLayout.footer

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshComponent

/**
 * The plain load-more footer: one line of text that follows the pull.
 */
class ClassicsFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs), RefreshComponent {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#666666"))
        textSize = 14f
        // Unless the text is taller, this is the pull distance that starts a load-more: 180 px at
        // density 3.
        minHeight = (60 * resources.displayMetrics.density).toInt()
        onStateChanged(RefreshComponent.State.PULLING)
    }

    override fun getView(): View = this

    override fun onStateChanged(state: RefreshComponent.State) {
        // PULLING falls to the else text.
        text = when (state) {
            RefreshComponent.State.RELEASE_TO_START -> "释放立即加载"
            RefreshComponent.State.WORKING -> "正在加载..."
            RefreshComponent.State.SUCCEEDED -> "加载完成"
            RefreshComponent.State.FAILED -> "加载失败"
            RefreshComponent.State.NO_MORE_DATA -> "没有更多数据了"
            else -> "上拉加载更多"
        }
    }
}
