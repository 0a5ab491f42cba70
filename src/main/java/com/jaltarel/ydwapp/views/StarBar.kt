/*
 * Custom view that measures a fixed row of five stars and draws each as a grey star with an orange
 * one clipped over it in proportion to the mark. It turns the touch x position into a mark through
 * setStarMark, then reports it. The mark is kept between 0 and 5 and, when integerMark is on,
 * rounded up to a whole star.
 */
package com.jaltarel.ydwapp.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A row of five stars showing a mark from 0 to 5. Tapping or dragging across it sets the mark (whole stars with
 * integer marking) and tells the listener, unless [clickAble] is off.
 */
class StarBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface OnStarChangeListener {
        fun onStarChange(mark: Float)
    }

    private val starCount = 5
    private val density = resources.displayMetrics.density
    /**
     * At density 2 a star is 40 px and the gap 12 px, so one star and its gap take 52 px.
     */
    private val starSize = 20 * density
    private val spacing = 6 * density
    private val onPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF7E00") }
    private val offPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val star = Path()
    /**
     * Applies only to marks set after it changes; the current mark is not re-rounded.
     */
    private var integerMark = false
    private var starMark = 0f
    private var listener: OnStarChangeListener? = null
    var clickAble = true

    fun setIntegerMark(integerMark: Boolean) {
        this.integerMark = integerMark
    }

    fun setStarMark(mark: Float) {
        // Values below 0 become 0, and values above 5 become 5.
        val clamped = Math.max(0f, Math.min(starCount.toFloat(), mark))
        // Rounding is upward: 2.1 becomes 3, and 0 stays 0.
        starMark = if (integerMark) Math.ceil(clamped.toDouble()).toFloat() else clamped
        invalidate()
    }

    fun setOnStarChangeListener(listener: OnStarChangeListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for five stars and four gaps, e.g. 5×20 + 4×6 = 124 dp, plus padding, within what
        // the parent allows.
        setMeasuredDimension(
            resolveSize((starSize * starCount + spacing * (starCount - 1)).toInt() + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(starSize.toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (starSize + spacing)
            buildStar(left, paddingTop.toFloat())
            canvas.drawPath(star, offPaint)
            // For a mark of 2.5, stars 0 and 1 fill fully and star 2 fills its left half. Stars 3
            // and 4 stay grey because their value is 0 or below.
            val filled = Math.min(1f, starMark - i)
            if (filled > 0) {
                canvas.save()
                canvas.clipRect(left, paddingTop.toFloat(), left + starSize * filled, paddingTop + starSize)
                canvas.drawPath(star, onPaint)
                canvas.restore()
            }
        }
    }

    /** A five-pointed star in the square of [starSize] at ([left], [top]). */
    private fun buildStar(left: Float, top: Float) {
        star.reset()
        val cx = left + starSize / 2
        val cy = top + starSize / 2
        for (point in 0 until 10) {
            // Points alternate between the outer radius, half the star size, and an inner radius
            // of a fifth of it. They are 36 degrees apart, starting straight up, which gives five
            // tips.
            val radius = if (point % 2 == 0) starSize / 2 else starSize / 5
            val angle = Math.toRadians(-90.0 + point * 36)
            val x = cx + (radius * Math.cos(angle)).toFloat()
            val y = cy + (radius * Math.sin(angle)).toFloat()
            if (point == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets touches pass on when marking is off.
        if (!clickAble) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // The mark counts star-plus-gap widths from the left padding. At density 1 each is
                // 26 px, so x = 39 gives 1.5, or 2 with integer marking.
                val mark = (event.x - paddingLeft) / (starSize + spacing)
                setStarMark(mark)
                // The listener hears the mark on every down, move and up, even when it has not
                // changed.
                listener?.onStarChange(starMark)
                // Calling performClick on lift keeps click handling and accessibility in step with
                // the touch.
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }
}
