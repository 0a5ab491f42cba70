/*
 * FrameLayout that adds two full-size white overlays, an empty view and a no-network view, to its
 * content. show keeps at most one of them visible and brings that one to the front. The public
 * methods pick which overlay appears, set its hint or retry listener, or hide both.
 */
package com.jaltarel.ydwapp.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Holds a screen's content (its children in the layout) and can cover it with an empty view showing a hint, or
 * with a no-network view that retries when tapped.
 */
class MultipleStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    /**
     * The empty picture is a plain grey circle 80 dp across, drawn as a shape rather than loaded
     * from a resource.
     */
    private val emptyImage = ImageView(context).apply {
        setImageDrawable(GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.parseColor("#DDDDDD"))
            setSize((80 * density).toInt(), (80 * density).toInt())
        })
    }
    private val emptyText = statusText()
    private val emptyView = statusBox().apply {
        addView(emptyImage)
        addView(emptyText)
    }
    private val noNetworkView = statusBox().apply {
        addView(statusText().apply { text = "网络异常，点击重试" })
    }

    init {
        // These are added in the constructor, before any children from the layout, so they start
        // below the content; show raises the chosen one with bringToFront.
        addView(emptyView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(noNetworkView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Starts with the content uncovered.
        show(null)
    }

    private fun statusBox() = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        // A shown overlay is clickable, so it takes the taps and they do not reach the content
        // below.
        isClickable = true
    }

    private fun statusText() = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
        textSize = 14f
        // The 12 dp top padding spaces the text from the picture above it.
        setPadding(0, (12 * density).toInt(), 0, 0)
    }

    /** Lays [status] over the content, or uncovers the content when it is null. */
    private fun show(status: View?) {
        emptyView.visibility = if (status == emptyView) View.VISIBLE else View.GONE
        noNetworkView.visibility = if (status == noNetworkView) View.VISIBLE else View.GONE
        status?.bringToFront()
    }

    fun showContent() = show(null)

    fun showEmpty() = showEmpty("暂无数据")

    fun showEmpty(hint: String) = showEmpty(hint, true)

    fun showEmpty(hint: String, withImage: Boolean) {
        emptyText.text = hint
        // With withImage false, only the hint text shows.
        emptyImage.visibility = if (withImage) View.VISIBLE else View.GONE
        show(emptyView)
    }

    /** Shows the no-network view; tapping it calls [retry]. */
    fun showNoNetwork(retry: OnClickListener) {
        // Each call replaces the previous retry listener; the overlay stays up until another show
        // method is called.
        noNetworkView.setOnClickListener(retry)
        show(noNetworkView)
    }
}
