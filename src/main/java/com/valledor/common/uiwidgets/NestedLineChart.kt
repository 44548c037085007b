/*
 * A LineChart for use inside scrolling parents. It compares horizontal and vertical finger travel
 * since ACTION_DOWN, and while the gesture is mostly horizontal it stops the parent from
 * intercepting touch events, so the parent keeps vertical scrolling and the chart keeps horizontal
 * drags.
 */
package com.valledor.common.uiwidgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart
import kotlin.math.abs

class NestedLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LineChart(context, attrs) {

    /**
     * Raw screen coordinates of the gesture start, shared by later events of the same gesture.
     */
    private var startRawX = 0f
    private var startRawY = 0f

    // 判断是否是水平滚动
    private fun isHorizonScroll(ev: MotionEvent): Boolean {
        // Finger movement on each axis since the gesture started.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            startRawX = ev.rawX
            startRawY = ev.rawY
        }
        val ofsetX = ev.rawX - startRawX
        val ofsetY = ev.rawY - startRawY
        // Equal travel, including the zero offset on ACTION_DOWN itself, counts as not horizontal.
        return abs(ofsetX) > abs(ofsetY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (isHorizonScroll(event)) {
                    // Decided again on every move, so a gesture that turns vertical hands
                    // interception back to the parent.
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Resets the request when the gesture ends so the next gesture starts with normal
                // parent interception.
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(event)
    }
}
