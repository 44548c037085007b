/*
 * Item decoration for a three-column grid. Every item gets a dp_40 bottom offset, and first-row
 * items also get a dp_40 top offset. Horizontal offsets depend on the column: inner sides use
 * dp_20, and outer sides use a margin derived from the parent's inner width.
 */
package com.valledor.rtksurvey.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valledor.rtksurvey.R

class RvSettingsItemDecoration(private val recyclerView: RecyclerView) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        outRect.top = if (position < 3) recyclerView.resources.getDimensionPixelSize(R.dimen.dp_40) else 0
        outRect.bottom = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_40)

        // Example: if the inner width is 1000 px and dp_40 is 40 px, the remainder is 920,
        // averageSpace is 306 after integer division, and extraPadding is (1000 - 918) / 2 = 41.
        val leftAndRightPaddingSize = (parent.width - parent.paddingLeft - parent.paddingRight)
        val extraHorizontalSpace =
            leftAndRightPaddingSize - recyclerView.resources.getDimensionPixelSize(R.dimen.dp_40) * 2
        val averageSpace = extraHorizontalSpace / 3
        val extraPadding = (leftAndRightPaddingSize - averageSpace * 3) / 2

        when (position % 3) {
            0 -> {//最前面
                outRect.left = extraPadding
                outRect.right = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_20)
            }

            1 -> {//中间
                outRect.left = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_20)
                outRect.right = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_20)
            }

            2 -> {//最后面
                outRect.left = recyclerView.resources.getDimensionPixelSize(R.dimen.dp_20)
                outRect.right = extraPadding
            }
        }
        // Items in a partial last row get extraPadding on the right whatever their column. With
        // itemCount 7 only position 6 matches (7 - 6 = 1 <= 1), and with 8 positions 6 and 7
        // match.
        if (itemCount - position <= itemCount % 3 && itemCount % 3 != 0) {
            outRect.right = extraPadding
        }
    }
}
