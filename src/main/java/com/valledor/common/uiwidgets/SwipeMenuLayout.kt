/*
 * Lays out a row whose first child is the content and whose other children sit side by side past
 * its right edge, then reveals them by scrolling the whole layout sideways: scrollX 0 is closed
 * and scrollX equal to menuWidth is fully open. onInterceptTouchEvent decides whether a gesture
 * belongs to the row or to its children. onTouchEvent follows the drag and chooses to expand or
 * close on release, and startAnimation slides scrollX to that end. The shared ViewCacheManager
 * holds the open row: smoothExpand registers this row, while smoothClose and onDetachedFromWindow
 * clear the slot only when it holds this row.
 */
package com.valledor.common.uiwidgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs

/**
 * List row with a swipe menu. The first child is the content and fills the row; the other children
 * are the menu, laid out to its right and revealed by swiping left. At most one row per
 * [ViewCacheManager] is open: touching any row closes the open one first.
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Holds the one open row of a list, usually the adapter.
     */
    interface ViewCacheManager {
        fun getViewCache(): SwipeMenuLayout?
        fun setViewCache(viewCache: SwipeMenuLayout?)
    }

    companion object {
        private const val ANIMATION_DURATION = 250L

        /**
         * Both update hooks move the row sideways to the animator's current Int value and keep the
         * vertical scroll at 0.
         */
        @JvmStatic
        fun onExpandAnimationUpdate(layout: SwipeMenuLayout, animator: ValueAnimator) {
            layout.scrollTo(animator.animatedValue as Int, 0)
        }

        @JvmStatic
        fun onCollapseAnimationUpdate(layout: SwipeMenuLayout, animator: ValueAnimator) {
            layout.scrollTo(animator.animatedValue as Int, 0)
        }
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val minFlingVelocity = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private var viewCacheManager: ViewCacheManager? = null
    /**
     * Sum of the measured widths of the visible children after the first, recomputed in each
     * onMeasure; it is the largest scrollX a drag can reach.
     */
    private var menuWidth = 0
    private var downX = 0f
    private var lastX = 0f
    private var isDragging = false
    private var velocityTracker: VelocityTracker? = null
    private var animator: ValueAnimator? = null

    fun setViewCacheManager(manager: ViewCacheManager) {
        viewCacheManager = manager
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height = 0
        menuWidth = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            if (i == 0) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
            } else {
                // Menu items take their own width and the content's height.
                measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec)
                menuWidth += child.measuredWidth
            }
            height = maxOf(height, child.measuredHeight)
        }
        // The width is the spec size whatever its mode, while the height wraps the tallest child
        // plus vertical padding, limited by resolveSize.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
        // Second pass: each visible menu child whose height differs is measured again at exactly
        // its own width and the row's inner height, so a 48 px button in a 72 px row with no
        // padding becomes 72 px tall.
        for (i in 1 until childCount) {
            val child = getChildAt(i)
            if (child.visibility != GONE && child.measuredHeight != measuredHeight) {
                child.measure(
                    MeasureSpec.makeMeasureSpec(child.measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight - paddingTop - paddingBottom, MeasureSpec.EXACTLY)
                )
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Children are placed left to right from the left padding, so the menu starts where the
        // content ends and stays outside the view until scrollX brings it in.
        var left = paddingLeft
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == GONE) continue
            child.layout(left, paddingTop, left + child.measuredWidth, paddingTop + child.measuredHeight)
            left += child.measuredWidth
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                isDragging = false
                val open = viewCacheManager?.getViewCache()
                if (open != null && open !== this) {
                    // Another row is open: close it and swallow this gesture.
                    open.smoothClose()
                    return true
                }
            }
            // A horizontal move past the touch slop takes the gesture from the children and stops
            // the parent list from intercepting, so the drag is neither a click nor a list scroll.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                isDragging = true
                parent?.requestDisallowInterceptTouchEvent(true)
                return true
            }
            // width - scrollX is where the menu begins on screen: with width 1080 and scrollX 300,
            // an up at x 500 lands on the content and closes the row, while one at x 900 goes on
            // to the menu child.
            MotionEvent.ACTION_UP -> if (scrollX > 0 && ev.x < width - scrollX) {
                // A tap on the content of an open row closes it instead of clicking.
                smoothClose()
                return true
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                lastX = event.x
                animator?.cancel()
            }
            MotionEvent.ACTION_MOVE -> {
                if (!isDragging && abs(event.x - downX) > touchSlop) {
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (isDragging) {
                    // A finger moving left makes lastX - event.x positive and raises scrollX; the
                    // clamp keeps the row between closed and fully open.
                    val target = (scrollX + (lastX - event.x)).toInt().coerceIn(0, menuWidth)
                    scrollTo(target, 0)
                }
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity is in pixels per second. A fast leftward fling opens, a fast rightward
                // one closes, and otherwise the halfway point decides: with menuWidth 300, scrollX
                // 160 opens and 140 closes.
                tracker.computeCurrentVelocity(1000)
                val velocity = tracker.xVelocity
                when {
                    velocity < -minFlingVelocity -> smoothExpand()
                    velocity > minFlingVelocity -> smoothClose()
                    scrollX > menuWidth / 2 -> smoothExpand()
                    else -> smoothClose()
                }
                isDragging = false
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    fun smoothExpand() {
        viewCacheManager?.setViewCache(this)
        startAnimation(menuWidth, 0)
    }

    fun smoothClose() {
        // The open-row slot is cleared only when it holds this row, so closing a row that is not
        // registered leaves another open row in place.
        if (viewCacheManager?.getViewCache() === this) {
            viewCacheManager?.setViewCache(null)
        }
        startAnimation(0, 1)
    }

    private fun startAnimation(target: Int, operation: Int) {
        // Any earlier slide is cancelled so only one animator drives scrollX, and the new one
        // starts from the current scrollX, so reversing gives no jump.
        animator?.cancel()
        animator = ValueAnimator.ofInt(scrollX, target).apply {
            duration = ANIMATION_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener(SwipeMenuAnimationListener(this@SwipeMenuLayout, operation))
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // A recycled row comes back closed.
        animator?.cancel()
        scrollTo(0, 0)
        if (viewCacheManager?.getViewCache() === this) {
            viewCacheManager?.setViewCache(null)
        }
        super.onDetachedFromWindow()
    }
}
