/*
 * Binding action that holds a fill volume fixed at creation and writes it to the fill volume
 * display when invoked with the binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateFillVolumeAction(
    private val fillVolume: Double,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.utvFillVolume.setValue(fillVolume)
    }
}
