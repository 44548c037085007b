/*
 * A RecyclerView decoration that, after the children are drawn, paints a filled bar in the given
 * color under each attached child, as wide as that child.
 */
package com.valledor.common.utils

import android.graphics.Canvas
import android.graphics.Paint

import androidx.recyclerview.widget.RecyclerView

class UnderlineItemDecorationUtils(color: Int, strokeWidth: Float): RecyclerView.ItemDecoration() {

    private val strokeWidth: Float
    private val paint: Paint

    init {
        this.strokeWidth = strokeWidth
        this.paint = Paint().apply {
            this.color = color
            this.strokeWidth = this.strokeWidth
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        (0 until parent.childCount).forEach {
            parent.getChildAt(it).run {
                val params = this.layoutParams as RecyclerView.LayoutParams
                // The bar starts below the child's bottom margin; for example, a child bottom of
                // 200 with a margin of 4 and a strokeWidth of 2 gives a rect from y=204 to y=206.
                val top = this.bottom + params.bottomMargin
                val bottom = top + strokeWidth
                c.drawRect(this.left.toFloat(), top.toFloat(), this.right.toFloat(), bottom, paint)
            }
        }
    }

}
