/*
 * Draws the strings as rows itemHeight apart, shifted up by scrollOffset so the row at
 * scrollOffset / itemHeight sits on the centre band, and reads the selection by rounding that
 * quotient. onTouchEvent moves scrollOffset with the finger, and on release animateTo slides it to
 * a whole multiple of itemHeight. setSelected and setDataList set it directly and clamp it to the
 * list.
 */
package com.valledor.common.uiwidgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Wheel picker: the items scroll vertically and the one in the middle row is selected. A drag or
 * fling ends on the nearest item.
 */
class VerticalScrollPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Number of rows the measured height holds; it also sets how far from the centre a row
         * reaches full fade.
         */
        private const val VISIBLE_ITEMS = 5

        @JvmStatic
        fun handleAnimationUpdate(view: VerticalScrollPickerView, animator: ValueAnimator) {
            view.scrollOffset = animator.animatedValue as Float
            view.invalidate()
        }
    }

    private val density = resources.displayMetrics.density
    private val itemHeight = 44 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.LTGRAY; strokeWidth = density }

    private var dataList: List<String> = emptyList()

    /** Scroll position in pixels; index i is centred at i * itemHeight. */
    private var scrollOffset = 0f
    private var lastY = 0f
    private var velocityTracker: VelocityTracker? = null
    private var animator: ValueAnimator? = null

    /**
     * With itemHeight 88 px (density 2), a scrollOffset of 130 gives 1.48, which rounds to index
     * 1. Values outside the list are clamped, and an empty list reports 0.
     */
    val selectedIndex: Int
        get() = if (dataList.isEmpty()) 0 else (scrollOffset / itemHeight).roundToInt().coerceIn(0, dataList.size - 1)

    fun setDataList(list: List<String>) {
        // The list is copied, and the offset is clamped so it stays within range when the new list
        // is shorter.
        dataList = list.toList()
        scrollOffset = scrollOffset.coerceIn(0f, maxOffset())
        invalidate()
    }

    /**
     * Jumps to index without animation; out-of-range values are clamped to the list.
     */
    fun setSelected(index: Int) {
        animator?.cancel()
        scrollOffset = index.coerceIn(0, (dataList.size - 1).coerceAtLeast(0)) * itemHeight
        invalidate()
    }

    private fun maxOffset() = ((dataList.size - 1).coerceAtLeast(0)) * itemHeight

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((itemHeight * VISIBLE_ITEMS).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Rows are placed from the middle of the area inside the padding, between two lines one
        // item height apart.
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val centerX = width / 2f
        canvas.drawLine(0f, centerY - itemHeight / 2, width.toFloat(), centerY - itemHeight / 2, linePaint)
        canvas.drawLine(0f, centerY + itemHeight / 2, width.toFloat(), centerY + itemHeight / 2, linePaint)
        dataList.forEachIndexed { index, text ->
            val y = centerY + index * itemHeight - scrollOffset
            if (y < -itemHeight || y > height + itemHeight) return@forEachIndexed
            // Items fade and shrink with their distance from the middle row.
            val distance = (abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2 + 1))).coerceIn(0f, 1f)
            // The divisor is three item heights, since 5 / 2 is 2 in integer division. A row one
            // item from the centre therefore has distance 1/3, text at 90% size and alpha 195.
            paint.textSize = 18 * density * (1f - 0.3f * distance)
            paint.color = if (distance < 0.1f) Color.BLACK else Color.GRAY
            paint.alpha = (255 * (1f - 0.7f * distance)).toInt()
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An empty list takes no touches, so the event goes on to the parent.
        if (dataList.isEmpty()) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                animator?.cancel()
                lastY = event.y
                // The parent is told not to intercept, so the picker keeps the vertical drag
                // instead of an enclosing container scrolling.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging can overshoot either end by half an item before the release snaps it
                // back.
                scrollOffset = (scrollOffset + lastY - event.y).coerceIn(-itemHeight / 2, maxOffset() + itemHeight / 2)
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000)
                // A fling carries on for a third of a second's travel before snapping.
                val projected = scrollOffset - tracker.yVelocity / 3f
                // yVelocity is negative for an upward fling, which moves the offset forward. From
                // 176 px with itemHeight 88 and velocity -900 px/s, projected is 476, which rounds
                // to index 5 before clamping to the last index.
                val target = ((projected / itemHeight).roundToInt().coerceIn(0, dataList.size - 1)) * itemHeight
                animateTo(target)
                velocityTracker?.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(scrollOffset, target).apply {
            duration = 250
            interpolator = DecelerateInterpolator()
            addUpdateListener(AnimatorUpdateDispatcher(this@VerticalScrollPickerView, 2))
            start()
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels any running slide so it stops updating the view once it is detached.
        animator?.cancel()
        super.onDetachedFromWindow()
    }
}
