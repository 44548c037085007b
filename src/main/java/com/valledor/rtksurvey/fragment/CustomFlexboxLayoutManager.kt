/*
 * Extends the flexbox layout manager so that, whenever decorations are computed for a child, the
 * shared justify-content setting is reset according to whether that child lies in the last
 * computed flex line.
 */
package com.valledor.rtksurvey.fragment

import android.content.Context
import android.graphics.Rect
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager

class CustomFlexboxLayoutManager(context: Context) :
    FlexboxLayoutManager(context) {

    /**
     * Returns false before any flex lines exist, so such items get the non-last-row value.
     * Otherwise any position at or past the last line's first index counts as the last row.
     */
    private fun isLastRow(position: Int): Boolean {
        if (flexLines.isEmpty()) {
            return false
        }
        val lastLine = flexLines.last()
        return position >= lastLine.firstIndex
    }

    override fun calculateItemDecorationsForChild(child: View, outRect: Rect) {
        super.calculateItemDecorationsForChild(child, outRect)
        val position = getPosition(child)

        // The last row is aligned to the start, all other rows are spaced evenly
        val effectiveJustifyContent =
            if (isLastRow(position)) {
                0
            } else {
                5
            }

        super.setJustifyContent(effectiveJustifyContent)
    }
}
