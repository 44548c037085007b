/*
 * Draws a stroked rectangle around each visible RecyclerView item without changing the layout.
 * getItemOffsets reserves no space, so onDraw paints each border along the child's own bounds.
 * onDraw runs before the items themselves are drawn.
 */
package com.valledor.common.uiwidgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

class GridItemDecoration (private val lineWidth: Float, @ColorInt private val lineColor: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = lineColor
        style = Paint.Style.STROKE
        strokeWidth = lineWidth
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val left = child.left.toFloat()
            val right = child.right.toFloat()
            val top = child.top.toFloat()
            val bottom = child.bottom.toFloat()
            // The stroke is centred on the bounds, so half of it lies under the child and the
            // borders of touching items overlap.
            c.drawRect(left, top, right, bottom, paint)
        }
    }
}
