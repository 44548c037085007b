/*
 * Lays out items in a horizontal row at equal widths: setItemCount stores the count and requests
 * layout, onLayoutChildren derives each item's width from it, and measureChildWithMargins writes
 * that width into each child before measuring it.
 */
package com.valledor.common.uiwidgets

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class EvenlyDistributedLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false) {
    private var itemCount = 0
    private var itemWidth = 0

    override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
        val lp = child.layoutParams as RecyclerView.LayoutParams
        lp.width = itemWidth
        super.measureChildWithMargins(child, widthUsed, heightUsed)
    }

    // Splits the available width evenly among the configured number of items.
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // A count of zero or below becomes 1, so the division cannot fail; for example, a width of
        // 1000 over 3 items gives 333 each, and the 1-pixel remainder is left unused.
        itemCount = itemCount.coerceAtLeast(1)
        itemWidth = width / itemCount
        super.onLayoutChildren(recycler, state)
    }

    fun setItemCount(itemCount: Int) {
        this.itemCount = itemCount
        requestLayout()
    }
}
