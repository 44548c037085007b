package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.uiwidgets.ColorBarView
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Ref holders let the owner read maxDrag after each update.
 */
private class ColorBarLevelsListener(
    private val view: ColorBarView,
    private val maxDrag: Ref.IntRef,
    private val marginEnd: Ref.IntRef
) : ColorBarView.TextLevelsChangedListener {
    override fun onChanged(levels: String) {
        // Posted so the width is read once the new labels are laid out.
        view.post { computeMaxDrag(maxDrag, view, marginEnd) }
    }

    private companion object {
        // Recomputed after layout so the new text level width is known
        private fun computeMaxDrag(maxDrag: Ref.IntRef, view: ColorBarView, marginEnd: Ref.IntRef) {
            // Floored at 0, e.g. width 40 + margin 8 - height 60 gives 0, not -12.
            maxDrag.element = max(
                0,
                view.textLevelsWidth + marginEnd.element - view.resources.getDimensionPixelSize(R.dimen.color_bar_text_height)
            )
        }
    }
}
