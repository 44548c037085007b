package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.R
import com.valledor.rtksurvey.uiwidgets.ColorBarView
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * The refs are shared holders, so callers holding them read the updated limit.
 */
class ColorBarLevelsListener(
    private val thisApply: ColorBarView,
    private val maxDrag: Ref.IntRef,
    private val marginEnd: Ref.IntRef
) : ColorBarView.TextLevelsChangedListener {
    override fun onChanged(levels: String) {
        // Recompute the drag limit once the view has laid out the new level labels
        thisApply.post {
            // Clamped at zero: labels 120px plus margin 20px minus a 90px dimension gives 50;
            // narrower labels give 0.
            maxDrag.element =
                max(0, (thisApply.textLevelsWidth + marginEnd.element) - thisApply.resources.getDimensionPixelSize(R.dimen.dimen_size_30dp))
        }
    }
}
