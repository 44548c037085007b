package com.valledor.common.uiwidgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DividerHorizontalItemDecoration(private val dividerWidth: Int, dividerColor: Int) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dividerColor
        // Stroke width equals the gap, so the line fills it.
        strokeWidth = dividerWidth.toFloat()
    }

    // Every item except the first gets room for a divider on its left side.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Same test as in onDrawOver, so reserved gaps and drawn lines stay paired.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = dividerWidth
        }
    }

    // Draws the divider centred in the gap left of each item except the first.
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        (0 until childCount)
            .map { parent.getChildAt(it) }
            .filter { parent.getChildAdapterPosition(it) != 0 }
            .forEach { child ->
                val left = child.left.toFloat() - dividerWidth / 2
                c.drawLine(left, child.top.toFloat(), left, child.bottom.toFloat(), paint)
            }
    }
}
