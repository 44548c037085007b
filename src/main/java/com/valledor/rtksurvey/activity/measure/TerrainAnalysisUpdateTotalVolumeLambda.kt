/*
 * Holds one total volume and, when invoked with the preview screen's binding, shows it in the
 * volume value field.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class TerrainAnalysisUpdateTotalVolumeLambda(
    private val totalVolume: Double
) : (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvTotalVolume.setValue(totalVolume)
    }
}
