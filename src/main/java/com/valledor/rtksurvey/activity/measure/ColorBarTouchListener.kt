/*
 * Lets one OnTouchListener class serve the color bar of both terrain analysis activities. It hands
 * the handler a Float holder, three Int holders and the view, so width and drag state can be
 * shared and updated.
 */
package com.valledor.rtksurvey.activity.measure

import android.view.MotionEvent
import android.view.View
import com.valledor.rtksurvey.uiwidgets.ColorBarView

/**
 * Forwards touches on the color bar to the handler of the activity chosen by [classId].
 */
class ColorBarTouchListener(
    private val minUsRef: kotlin.jvm.internal.Ref.FloatRef,
    private val minWidthPxRef: kotlin.jvm.internal.Ref.IntRef,
    private val colorBarView: ColorBarView,
    private val canvasWidthPxRef: kotlin.jvm.internal.Ref.IntRef,
    private val dragLimitRef: kotlin.jvm.internal.Ref.IntRef,
    private val classId: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only classId 0 goes to the measurement activity, and any other value, such as 1 or -1,
        // goes to preview. The handler's Boolean is returned unchanged, and true tells Android the
        // touch was consumed.
        return when (this.classId) {
            0 -> TerrainAnalysisMeasurementActivity.onColorBarTouch(
                this.minUsRef,
                this.minWidthPxRef,
                this.colorBarView,
                this.canvasWidthPxRef,
                this.dragLimitRef,
                v,
                event
            )

            else -> TerrainAnalysisMeasurementPreviewActivity.onColorBarTouch(
                this.minUsRef,
                this.minWidthPxRef,
                this.colorBarView,
                this.canvasWidthPxRef,
                this.dragLimitRef,
                v,
                event
            )
        }
    }
}
