/*
 * Carries one target height to the preview screen: invoked with the screen's binding, it writes
 * the height into the value field and contour view, then passes it to the terrain map controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class TerrainAnalysisUpdateTargetHeightLambda(
    private val height: Double,
    private val activity: TerrainAnalysisMeasurementPreviewActivity
) : (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvTargetHeight.setValue(height)
        binding.cbvContours.setTargetHeight(height)
        // When mapViewManager is null the map is skipped, but both views above still receive the
        // height.
        activity.mapViewManager?.executeTerrainMapController {
            it.applyTargetHeight(height)
        }
    }
}
