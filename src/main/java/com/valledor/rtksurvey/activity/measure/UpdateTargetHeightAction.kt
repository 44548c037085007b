/*
 * Binding action that applies one target height in three places: the target height display, the
 * contours view and, only when the activity has a map view manager, the terrain map controller.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateTargetHeightAction(
    private val height: Double,
    private val activity: TerrainAnalysisMeasurementActivity,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.utvTargetHeight.setValue(height)
        binding.cbvContours.setTargetHeight(height)
        activity.mapViewManager?.executeTerrainMapController { controller ->
            controller.setTargetHeight(height)
        }
    }
}
