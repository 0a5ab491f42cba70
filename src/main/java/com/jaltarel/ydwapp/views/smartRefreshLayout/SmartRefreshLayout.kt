/*
 * Pull-to-refresh container that reveals a header laid out above its top and a footer below its
 * bottom by scrolling itself, half as far as the finger moves. A drag starts only toward an edge
 * the content can't scroll to. Releasing past the header or footer height starts work and calls
 * the listener; otherwise the layout animates back. dragging tracks the gesture and working the
 * running operation, which blocks new drags until finish has shown the result and folded back to
 * scroll position zero. A scroll listener on the view tree, registered while attached, starts
 * load-more when the content reaches its end.
 */
package com.jaltarel.ydwapp.views.smartRefreshLayout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshComponent
import com.jaltarel.ydwapp.views.smartRefreshLayout.api.RefreshLayout
import com.jaltarel.ydwapp.views.smartRefreshLayout.footer.ClassicsFooter
import com.jaltarel.ydwapp.views.smartRefreshLayout.header.ClassicsHeader
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.DefaultRefreshFooterCreator
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.DefaultRefreshHeaderCreator
import com.jaltarel.ydwapp.views.smartRefreshLayout.listener.OnRefreshLoadMoreListener

/**
 * Wraps one content view (a list, or a layout holding one). Pulling the content down past the header's height
 * and letting go starts a refresh; pulling it up past the footer's height starts a load-more; with auto load-more
 * on, scrolling a list to its end starts one too. The screen's [OnRefreshLoadMoreListener] does the work and
 * ends it with [finishRefresh] / [finishLoadMore], which fold the header or footer away.
 */
class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs), RefreshLayout {

    companion object {
        /**
         * Read only while a layout is being constructed, so a creator affects only layouts made
         * after it is set.
         */
        private var headerCreator: DefaultRefreshHeaderCreator? = null
        private var footerCreator: DefaultRefreshFooterCreator? = null
        /**
         * A 360 px finger drag scrolls the layout 180 px.
         */
        private const val DRAG_RATE = 0.5f
        private const val ANIMATION_MS = 250L
        /**
         * Result display time before the 250 ms fold, so a finished operation keeps new drags out
         * for about 550 ms.
         */
        private const val RESULT_SHOWN_MS = 300L

        @JvmStatic
        fun setDefaultRefreshHeaderCreator(creator: DefaultRefreshHeaderCreator) {
            headerCreator = creator
        }

        @JvmStatic
        fun setDefaultRefreshFooterCreator(creator: DefaultRefreshFooterCreator) {
            footerCreator = creator
        }
    }

    private enum class Mode { NONE, REFRESH, LOAD_MORE }

    private val header: RefreshComponent =
        headerCreator?.createRefreshHeader(context, this) ?: ClassicsHeader(context)
    private val footer: RefreshComponent =
        footerCreator?.createRefreshFooter(context, this) ?: ClassicsFooter(context)
    private var enableRefresh = true
    private var enableLoadMore = true
    private var enableAutoLoadMore = true
    private var noMoreData = false
    private var listener: OnRefreshLoadMoreListener? = null
    private var working = Mode.NONE
    /**
     * NONE until a gesture passes the slop toward a usable edge; reset on each down and release.
     */
    private var dragging = Mode.NONE
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var animator: ValueAnimator? = null
    private val scrollListener = ViewTreeObserver.OnScrollChangedListener { autoLoadMore() }
    private var lastScrollY = 0

    init {
        // Header and footer become the first two children, so content inflated afterwards follows
        // them and the content getter skips them.
        addView(header.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(footer.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it != header.view && it != footer.view }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        content?.let {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
            width = it.measuredWidth + paddingLeft + paddingRight
            height = it.measuredHeight + paddingTop + paddingBottom
        }
        width = resolveSize(width, widthMeasureSpec)
        height = resolveSize(height, heightMeasureSpec)
        val componentWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        // Unspecified height lets header and footer take their own height, which is the pull
        // distance needed to start work.
        val componentHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        header.view.measure(componentWidth, componentHeight)
        footer.view.measure(componentWidth, componentHeight)
        setMeasuredDimension(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t
        content?.let { it.layout(paddingLeft, paddingTop, paddingLeft + it.measuredWidth, paddingTop + it.measuredHeight) }
        // Negative scrollY reveals the header, positive scrollY the footer; both span the full
        // width, ignoring padding.
        header.view.layout(0, -header.view.measuredHeight, width, 0)
        footer.view.layout(0, height, width, height + footer.view.measuredHeight)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = Mode.NONE
            }
            // Returning true takes the rest of the gesture from the content once a drag starts.
            MotionEvent.ACTION_MOVE -> return startDrag(ev)
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                // Claims a gesture no child took, but only while nothing runs.
                return working == Mode.NONE
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == Mode.NONE && !startDrag(ev)) return true
                // Counted from where startDrag reset downY, so the slop isn't included: 360 px of
                // travel gives 180, enough for RELEASE_TO_START with a 180 px header.
                val pull = (ev.y - downY) * DRAG_RATE
                if (dragging == Mode.REFRESH) {
                    scrollTo(0, -Math.max(0f, pull).toInt())
                    header.onStateChanged(
                        if (-scrollY >= header.view.height) RefreshComponent.State.RELEASE_TO_START
                        else RefreshComponent.State.PULLING
                    )
                } else {
                    scrollTo(0, Math.max(0f, -pull).toInt())
                    footer.onStateChanged(
                        when {
                            // No-more-data wins over distance, and release below won't start a
                            // load-more.
                            noMoreData -> RefreshComponent.State.NO_MORE_DATA
                            scrollY >= footer.view.height -> RefreshComponent.State.RELEASE_TO_START
                            else -> RefreshComponent.State.PULLING
                        }
                    )
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                when {
                    // CANCEL counts as release, so a cancelled gesture past the line still starts
                    // work.
                    dragging == Mode.REFRESH && -scrollY >= header.view.height -> startRefresh()
                    dragging == Mode.LOAD_MORE && scrollY >= footer.view.height && !noMoreData -> startLoadMore()
                    dragging != Mode.NONE -> scrollBack(null)
                }
                dragging = Mode.NONE
            }
        }
        return true
    }

    /** Starts dragging once the finger has moved past the slop towards a side that the content can't scroll to. */
    private fun startDrag(ev: MotionEvent): Boolean {
        if (working != Mode.NONE) return false
        val dy = ev.y - downY
        dragging = when {
            // Direction -1 asks whether the content can still scroll toward its top, 1 toward its
            // end, so the content scrolls first and the pull takes over at its edge.
            dy > touchSlop && enableRefresh && !canScroll(content, -1) -> Mode.REFRESH
            dy < -touchSlop && enableLoadMore && !canScroll(content, 1) -> Mode.LOAD_MORE
            else -> Mode.NONE
        }
        if (dragging != Mode.NONE) {
            downY = ev.y
            animator?.cancel()
        }
        return dragging != Mode.NONE
    }

    private fun canScroll(view: View?, direction: Int): Boolean {
        // Visible descendants count too, so a plain wrapper around a list reports the list's
        // scrollability.
        if (view == null || view.visibility != View.VISIBLE) return false
        if (view.canScrollVertically(direction)) return true
        return view is ViewGroup && (0 until view.childCount).any { canScroll(view.getChildAt(it), direction) }
    }

    private fun autoLoadMore() {
        val selfScrolled = scrollY != lastScrollY
        lastScrollY = scrollY
        // Callbacks caused by this layout's own pull or animations are skipped; only content
        // scrolling triggers load-more.
        if (selfScrolled) return
        if (enableAutoLoadMore && enableLoadMore && !noMoreData && working == Mode.NONE && dragging == Mode.NONE
            && listener != null && canScroll(content, -1) && !canScroll(content, 1)
        ) {
            startLoadMore()
        }
    }

    private fun startRefresh() {
        working = Mode.REFRESH
        // A refresh lifts the no-more-data mark; the footer text resets at the next fold-away.
        noMoreData = false
        header.onStateChanged(RefreshComponent.State.WORKING)
        animateTo(-header.view.height, null)
        // working is already set, so a listener that finishes at once is accepted by finish.
        listener?.onRefresh(this)
    }

    private fun startLoadMore() {
        working = Mode.LOAD_MORE
        footer.onStateChanged(RefreshComponent.State.WORKING)
        animateTo(footer.view.height, null)
        listener?.onLoadMore(this)
    }

    private fun scrollBack(then: (() -> Unit)?) {
        animateTo(0) {
            header.onStateChanged(RefreshComponent.State.PULLING)
            footer.onStateChanged(if (noMoreData) RefreshComponent.State.NO_MORE_DATA else RefreshComponent.State.PULLING)
            then?.invoke()
        }
    }

    private fun animateTo(target: Int, end: (() -> Unit)?) {
        animator?.cancel()
        // Starts at the current scrollY, continuing from wherever a drag or earlier animation left
        // off.
        animator = ValueAnimator.ofInt(scrollY, target).apply {
            duration = ANIMATION_MS
            addUpdateListener { scrollTo(0, it.animatedValue as Int) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // ValueAnimator calls onAnimationEnd on cancel too, so the end action runs
                    // even when a drag, a new animation or detaching cuts this one short; the
                    // field is cleared only while it still holds this animation.
                    if (animator === animation) animator = null
                    end?.invoke()
                }
            })
            start()
        }
    }

    /** Shows the result on the working header or footer for a moment, then folds it away. */
    private fun finish(mode: Mode, component: RefreshComponent, state: RefreshComponent.State) {
        // Calls for an operation that isn't running are ignored.
        if (working != mode) return
        component.onStateChanged(state)
        // working stays set through the delay and the fold and becomes NONE only in the fold's end
        // action.
        postDelayed({ scrollBack { working = Mode.NONE } }, RESULT_SHOWN_MS)
    }

    override fun finishRefresh() = finishRefresh(true)

    override fun finishRefresh(isSuccess: Boolean) = finish(
        Mode.REFRESH, header,
        if (isSuccess) RefreshComponent.State.SUCCEEDED else RefreshComponent.State.FAILED
    )

    override fun finishLoadMore() = finishLoadMore(true)

    override fun finishLoadMore(isSuccess: Boolean) = finish(
        Mode.LOAD_MORE, footer,
        if (isSuccess) RefreshComponent.State.SUCCEEDED else RefreshComponent.State.FAILED
    )

    override fun finishLoadMoreWithNoMoreData() {
        noMoreData = true
        // Outside a running load-more only the footer text changes; the mark lasts until the next
        // refresh.
        if (working == Mode.LOAD_MORE) finish(Mode.LOAD_MORE, footer, RefreshComponent.State.NO_MORE_DATA)
        else footer.onStateChanged(RefreshComponent.State.NO_MORE_DATA)
    }

    override fun setEnableRefresh(enabled: Boolean) {
        enableRefresh = enabled
    }

    override fun setEnableLoadMore(enabled: Boolean) {
        enableLoadMore = enabled
    }

    override fun isEnableLoadMore(): Boolean = enableLoadMore

    override fun setEnableAutoLoadMore(enabled: Boolean) {
        enableAutoLoadMore = enabled
    }

    override fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener) {
        this.listener = listener
    }
}
