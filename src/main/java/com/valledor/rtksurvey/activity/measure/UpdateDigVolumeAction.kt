/*
 * Binding action that holds a dig volume fixed at creation and writes it to the dig volume display
 * when invoked with the binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateDigVolumeAction(
    private val digVolume: Double,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.utvDigVolume.setValue(digVolume)
    }
}
