/*
 * Lets a scrollable parent take over a vertical drag once this scroll view can no longer scroll in
 * that direction. ACTION_DOWN records the start Y and blocks parent interception, each ACTION_MOVE
 * compares the current Y with that start, and UP or CANCEL resets the state.
 */
package com.valledor.common.uiwidgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class NestedScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : androidx.core.widget.NestedScrollView(context, attrs) {
    private var startY = 0f
    private var endY = 0f
    private var direction = DIRECTION_NONE

    private val isAtBottom
        get() = !canScrollVertically(1)

    private val isAtTop
        get() = !canScrollVertically(-1)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                endY = ev.y
                // A positive delta means the finger moved down (120 to 180 gives +60, so
                // DIRECTION_DOWN); a zero delta counts as up.
                direction = if(endY - startY > 0) DIRECTION_DOWN else DIRECTION_UP
                // At the top, a downward drag has nothing to scroll, so interception is allowed
                // again and the event is left unconsumed for the parent.
                if(isAtTop && direction == DIRECTION_DOWN) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                if(isAtBottom && direction == DIRECTION_UP) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startY = 0f
                endY = 0f
                direction = DIRECTION_NONE
            }
        }
        return super.onTouchEvent(ev)
    }

    companion object{
        private const val DIRECTION_NONE = 0
        private const val DIRECTION_UP = 1
        private const val DIRECTION_DOWN = 2
    }
}
