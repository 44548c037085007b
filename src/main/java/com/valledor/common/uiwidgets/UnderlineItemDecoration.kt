/*
 * Draws a horizontal bar of the given thickness under every visible RecyclerView child, spanning
 * the child's left-to-right edges just below its bottom margin. It is drawn in onDrawOver, so it
 * paints on top of item content. No item offsets are reserved, so the bar overlaps whatever lies
 * below.
 */
package com.valledor.common.uiwidgets

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

class UnderlineItemDecoration(color: Int, private val width: Float) : RecyclerView.ItemDecoration() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.color = color
        // The stroke width is not used by drawRect with the paint's default fill style; the bar's
        // thickness comes from width in onDrawOver.
        paint.strokeWidth = width
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left.toFloat()
            // Starts below the bottom margin so the bar does not cover the child's margin area.
            val top = child.bottom.toFloat() + params.bottomMargin
            val right = child.right.toFloat()
            val bottom = top + width
            c.drawRect(left, top, right, bottom, paint)
        }
    }
}
