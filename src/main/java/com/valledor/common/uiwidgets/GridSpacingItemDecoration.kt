/*
 * Gives each item in a grid RecyclerView its spacing through getItemOffsets, based on the item's
 * adapter position and spanCount. Each horizontal gap is split between the neighbouring columns so
 * that it totals horizontalSpacing. With includeEdge the outer edges also get a full spacing.
 * Vertical spacing and the extra top and bottom space depend on whether the item is in the first
 * or last row.
 */
package com.valledor.common.uiwidgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean,
    private val firstRowExtraTop: Int = 0,
    private val lastRowExtraBottom: Int = 0,
) : RecyclerView.ItemDecoration() {

    constructor(spanCount: Int, spacing: Int, includeEdge: Boolean)
            : this(spanCount, spacing, spacing, includeEdge, 0, 0)

    /**
     * The last row starts at the final partial row, or at the last full row when totalCount
     * divides evenly. For example, 7 items in 3 columns puts only position 6 in the last row,
     * while 6 items puts positions 3 to 5 there.
     */
    private fun isInLastRow(position: Int, totalCount: Int, spanCount: Int): Boolean {
        val remainder = totalCount % spanCount
        val lastRowStart = totalCount - if (remainder != 0) remainder else spanCount
        return position >= lastRowStart
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount
        val itemCount = state.itemCount

        val isFirstRow = position < spanCount
        val isLastRow = isInLastRow(position, itemCount, spanCount)

        if (includeEdge) {
            // 各列均分水平间距，边缘也有间距（使用 horizontalSpacing）
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
            outRect.right = (column + 1) * horizontalSpacing / spanCount
            // 边缘处理干脆就只有第一行和最后一行
            if (isFirstRow) {
                // In this branch only the first row gets a top offset, while every row gets
                // verticalSpacing at the bottom, so the space between two rows is counted once.
                outRect.top = verticalSpacing + firstRowExtraTop
            }
            outRect.bottom = verticalSpacing + if (isLastRow) lastRowExtraBottom else 0
        } else {
            // 边缘没有间距（水平使用 horizontalSpacing）
            outRect.left = column * horizontalSpacing / spanCount
            // With the same 30 and 3 columns the pairs are 0/20, 10/10 and 20/0, so the edges get
            // nothing and each inner gap still totals 30.
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
            // 顶部：第一行用 firstRowExtraTop，其他用 verticalSpacing
            if (isFirstRow) {
                outRect.top = firstRowExtraTop
            } else {
                // Rows below the first get their spacing as top space, and only the last row gets
                // a bottom value, so the space between two rows comes from the lower row's top.
                outRect.top = verticalSpacing
            }
            // 底部：最后一行用 lastRowExtraBottom
            if (isLastRow) {
                outRect.bottom = lastRowExtraBottom
            }
        }
    }
}
