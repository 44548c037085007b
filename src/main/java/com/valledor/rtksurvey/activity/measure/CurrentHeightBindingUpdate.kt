/*
 * A one-shot binding update that holds a height and, when invoked with the preview binding, writes
 * it into the current-height field.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class CurrentHeightBindingUpdate(private val height: Double) :
    (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvCurrentHeight.setValue(height)
    }
}
