package com.valledor.common.uiwidgets

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Pins the header of the first visible section to the top of the list. The next section's header
 * pushes the pinned one up as it arrives.
 */
class StickyHeaderItemDecoration(
    private val provider: StickyHeaderProvider
) : RecyclerView.ItemDecoration() {

    interface StickyHeaderProvider {
        /** Position of the header heading the section of itemPosition, or RecyclerView.NO_POSITION. */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        /** A view showing the header at headerPosition; it is measured and drawn, not attached. */
        fun getHeaderView(parent: RecyclerView, headerPosition: Int): View

        fun isHeader(itemPosition: Int): Boolean
    }

    // The last header built, reused while its position and the item count stay the same.
    private var cachedHeaderPosition = RecyclerView.NO_POSITION
    private var cachedItemCount = -1
    private var cachedHeader: View? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = provider.getHeaderPositionForItem(topPosition)
        if (headerPosition == RecyclerView.NO_POSITION) return

        val header = headerFor(parent, headerPosition, state.itemCount)
        val contactChild = childInContact(parent, header.bottom)
        val pushUp = if (contactChild != null && provider.isHeader(parent.getChildAdapterPosition(contactChild))) {
            contactChild.top - header.height
        } else {
            0
        }
        c.save()
        c.translate(parent.paddingLeft.toFloat(), (parent.paddingTop + pushUp).toFloat())
        header.draw(c)
        c.restore()
    }

    private fun headerFor(parent: RecyclerView, headerPosition: Int, itemCount: Int): View {
        cachedHeader?.takeIf { cachedHeaderPosition == headerPosition && cachedItemCount == itemCount }?.let { return it }
        val header = provider.getHeaderView(parent, headerPosition)
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val lp = header.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        header.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, 0, lp.width),
            ViewGroup.getChildMeasureSpec(heightSpec, 0, lp.height)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        cachedHeader = header
        cachedHeaderPosition = headerPosition
        cachedItemCount = itemCount
        return header
    }

    private fun childInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }
}
