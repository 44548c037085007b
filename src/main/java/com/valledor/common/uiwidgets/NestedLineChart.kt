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

    // 判断是否是水平滚动
    private fun isHorizonScroll(ev: MotionEvent): Boolean {
        // Local minus raw coordinates gives the view's on-screen offset on each axis, not finger
        // movement.
        val ofsetX = ev.x - ev.rawX
        val ofsetY = ev.y - ev.rawY
        return abs(ofsetX) > abs(ofsetY)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (isHorizonScroll(event)) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // 始终禁止父视图拦截触摸事件
        parent?.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
