/*
 * Bundles a color bar view and two mutable Int holders for the drag limits, so that one Runnable
 * class can be posted to call any of four static color bar routines. The holders are shared by
 * reference, so any value a routine writes is seen by the code that created them.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.uiwidgets.ColorBarView

/**
 * Runs one of the color bar callbacks of the terrain analysis activities, chosen by [classId].
 */
class ColorBarRunnable(
    private val minDragLimitRef: kotlin.jvm.internal.Ref.IntRef,
    private val colorBarView: ColorBarView,
    private val maxDragLimitRef: kotlin.jvm.internal.Ref.IntRef,
    private val classId: Int
) : Runnable {
    override fun run() {
        // Values 0 and 1 reach the measurement activity, while 2 and every other value reach the
        // preview activity; for example, classId 5 runs updateMaxDrag.
        when (this.classId) {
            0 -> TerrainAnalysisMeasurementActivity.applyColorBarMarginLimits(this.minDragLimitRef, this.colorBarView, this.maxDragLimitRef)
            1 -> TerrainAnalysisMeasurementActivity.ColorBarChangeHandler.invokeOnChangedLambda(this.minDragLimitRef, this.colorBarView, this.maxDragLimitRef)
            2 -> TerrainAnalysisMeasurementPreviewActivity.captureColorBarLimits(this.minDragLimitRef, this.colorBarView, this.maxDragLimitRef)
            else -> TerrainAnalysisMeasurementPreviewActivity.ColorBarChangeHandler.updateMaxDrag(this.minDragLimitRef, this.colorBarView, this.maxDragLimitRef)
        }
    }
}
