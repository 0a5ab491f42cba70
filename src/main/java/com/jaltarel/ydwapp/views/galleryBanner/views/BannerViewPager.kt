/*
 * FrameLayout holding a ViewPager with a row of dot views laid over it. The add... setters only
 * store values; finishConfig applies them, builds a fresh adapter and dots, and starts the
 * turnPage runnable, which advances the page and reposts itself. A page-change listener recolours
 * the dots, and each page's image reports its own position to the click listener.
 */
package com.jaltarel.ydwapp.views.galleryBanner.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * A banner of pictures loaded from URLs: a pager with a row of dots that marks the page shown, turning by itself
 * every few seconds. Configured in a chain, `initBanner(...)...finishConfig()`; sizes are in dp.
 * In gallery mode the neighbouring pictures show, smaller, at the sides.
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun interface OnClickBannerListener {
        fun onBannerClick(position: Int)
    }

    private val density = resources.displayMetrics.density
    private val pager = ViewPager(context)
    private val points = LinearLayout(context).apply { gravity = Gravity.CENTER }
    private var urls: List<String> = emptyList()
    private var isGallery = false
    private var pageMargin = 0
    private var sideMargin = 0
    /**
     * Dot size and its bottom margin in dp, used when addPoint or addPointBottom is not called.
     */
    private var pointSize = 6
    private var pointBottom = 5
    private var cornerRadius = 0
    /**
     * 0 means no automatic turning until addStartTimer gives a positive number of seconds.
     */
    private var intervalMs = 0L
    private var listener: OnClickBannerListener? = null
    private val turnPage = object : Runnable {
        override fun run() {
            // Wraps from the last page to the first, e.g. with three pictures page 2 goes to 0.
            // With one picture or none, it keeps reposting without moving.
            if (urls.size > 1) pager.currentItem = (pager.currentItem + 1) % urls.size
            postDelayed(this, intervalMs)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(points, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Keeps the dots in step with both swipes and timer turns.
            override fun onPageSelected(position: Int) = markPoint(position)
        })
    }

    private fun dp(value: Int) = (value * density).toInt()

    fun addBannerListener(listener: OnClickBannerListener) {
        this.listener = listener
    }

    fun initBanner(urls: List<String>?, isGallery: Boolean): BannerViewPager {
        // Null gives a banner with no pages and hidden dots.
        this.urls = urls ?: emptyList()
        this.isGallery = isGallery
        return this
    }

    /** [pageMargin]: the gap between pictures; [sideMargin]: how much of the neighbours shows in gallery mode. */
    fun addPageMargin(pageMargin: Int, sideMargin: Int): BannerViewPager {
        this.pageMargin = pageMargin
        this.sideMargin = sideMargin
        return this
    }

    fun addPoint(pointSize: Int): BannerViewPager {
        this.pointSize = pointSize
        return this
    }

    fun addPointBottom(pointBottom: Int): BannerViewPager {
        this.pointBottom = pointBottom
        return this
    }

    /** Turns the page every [seconds]. */
    fun addStartTimer(seconds: Int): BannerViewPager {
        // For example, 3 seconds becomes 3000 ms; 0 or less leaves the banner still.
        intervalMs = seconds * 1000L
        return this
    }

    fun addRoundCorners(radius: Int): BannerViewPager {
        cornerRadius = radius
        return this
    }

    /** Shows the pictures with the settings made so far and starts the timer. */
    fun finishConfig() {
        // Removing the pending turn first keeps repeated finishConfig calls from running two
        // timers at once.
        stopTimer()
        pager.pageMargin = dp(pageMargin)
        val side = if (isGallery) dp(sideMargin) else 0
        // In gallery mode the side padding narrows each page so its neighbours appear in the
        // padding, and turning clipToPadding off lets them be drawn there.
        pager.setPadding(side, 0, side, 0)
        pager.clipToPadding = !isGallery
        pager.setPageTransformer(false, if (isGallery) ViewPager.PageTransformer { page, position ->
            val centre = side.toFloat() / Math.max(1, pager.width - 2 * side)
            // The centred page keeps its full height, and a page one step away or more is scaled
            // to 90%.
            page.scaleY = 1f - 0.1f * Math.min(1f, Math.abs(position - centre))
        } else null)
        pager.adapter = Adapter()
        points.removeAllViews()
        for (i in urls.indices) {
            points.addView(View(context), LinearLayout.LayoutParams(dp(pointSize), dp(pointSize)).apply {
                // Side margins of half a dot each leave one dot's width between dots, and the
                // bottom margin lifts the row off the pager's lower edge.
                setMargins(dp(pointSize) / 2, 0, dp(pointSize) / 2, dp(pointBottom))
            })
        }
        // A single picture needs no position marker.
        points.visibility = if (urls.size > 1) View.VISIBLE else View.GONE
        markPoint(0)
        if (intervalMs > 0) postDelayed(turnPage, intervalMs)
    }

    fun stopTimer() {
        // Also called from onDetachedFromWindow, so a removed banner stops reposting; only
        // finishConfig starts it again.
        removeCallbacks(turnPage)
    }

    override fun onDetachedFromWindow() {
        stopTimer()
        super.onDetachedFromWindow()
    }

    private fun markPoint(position: Int) {
        for (i in 0 until points.childCount) {
            // The current page's dot is white and the rest are half-transparent white.
            points.getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) Color.WHITE else Color.parseColor("#80FFFFFF"))
            }
        }
    }

    private inner class Adapter : PagerAdapter() {
        override fun getCount() = urls.size

        /**
         * Each page's key object is the ImageView itself, as returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val request = Glide.with(context).load(urls[position])
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // picture that fills the page.
            if (cornerRadius > 0) request.apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(dp(cornerRadius)))).into(image)
            else request.into(image)
            // The position is captured per page, so a tap reports that picture's index in urls.
            image.setOnClickListener { listener?.onBannerClick(position) }
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
