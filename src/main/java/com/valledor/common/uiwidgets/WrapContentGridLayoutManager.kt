/*
 * Lays out every adapter item in rows across the inner width, starts a new row when the next child
 * would not fit, and centres each row horizontally. onLayoutChildren measures the children one by
 * one and collects a row, then layoutRow places it. The start x of the last centred row is carried
 * forward, so with alignLastRowToStart a final row after other rows begins where that row began.
 * Rows stack from the top, each as tall as its tallest child.
 */
package com.valledor.common.uiwidgets

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class WrapContentGridLayoutManager(
    private val horizontalSpacing: Int = 0,
    private val alignLastRowToStart: Boolean = false
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every view goes to scrap first, so getViewForPosition can hand the same views back for
        // this pass.
        detachAndScrapAttachedViews(recycler)

        var offsetY = paddingTop

        var rowItems = mutableListOf<View>()
        var rowHeight = 0
        var usedWidthInRow = 0
        var startX = paddingStart
        var isFirstRow = true

        val totalWidth = width - paddingStart - paddingEnd

        for (i in 0 until itemCount) {
            val child = recycler.getViewForPosition(i)
            addView(child)
            measureChildWithMargins(child, 0, 0)

            val childWidth = getDecoratedMeasuredWidth(child)
            val childHeight = getDecoratedMeasuredHeight(child)

            // A child wider than the whole row is still placed, alone, because the check needs a
            // non-empty row. usedWidthInRow already includes a trailing spacing, so the gap before
            // this child is counted.
            if (rowItems.isNotEmpty() && usedWidthInRow + childWidth > totalWidth) {
                layoutRow(
                    rowItems,
                    offsetY,
                    rowHeight,
                    totalWidth,
                    usedWidthInRow,
                    startX,
                    isLastRow = false,
                    isFirstRow
                )
                isFirstRow = false
                offsetY += rowHeight
                // Uses the same centring start that layoutRow used for the row just placed, kept
                // for a start-aligned last row.
                startX = paddingStart + (totalWidth - usedWidthInRow + horizontalSpacing) / 2

                rowItems.clear()
                rowHeight = 0
                usedWidthInRow = 0
            }

            rowItems.add(child)
            usedWidthInRow += childWidth + horizontalSpacing
            rowHeight = maxOf(rowHeight, childHeight)
        }

        if (rowItems.isNotEmpty()) {
            layoutRow(
                rowItems,
                offsetY,
                rowHeight,
                totalWidth,
                usedWidthInRow,
                startX,
                isLastRow = true,
                isFirstRow
            )
        }
    }

    private fun layoutRow(
        rowItems: List<View>,
        offsetY: Int,
        rowHeight: Int,
        totalWidth: Int,
        rowWidth: Int,
        startXCandidate: Int,
        isLastRow: Boolean,
        isFirstRow: Boolean
    ) {
        var currentX: Int
        if (isLastRow && alignLastRowToStart && !isFirstRow) {
            // Last row starts where the previous (centered) row started.
            currentX = startXCandidate
        } else {
            // Adds back the trailing spacing counted in rowWidth. With width 300, children of 80
            // and 100 and spacing 10, rowWidth is 200 and the remaining space is 110, so the row
            // starts 55 px in and leaves 55 px on the right.
            val remainingSpace = totalWidth - rowWidth + horizontalSpacing
            currentX = paddingStart + remainingSpace / 2
        }

        for (item in rowItems) {
            val width = getDecoratedMeasuredWidth(item)
            // Each child's bounds take the full row height, so shorter children span the row's top
            // to bottom.
            layoutDecorated(item, currentX, offsetY, currentX + width, offsetY + rowHeight)
            currentX += width + horizontalSpacing
        }
    }
}
