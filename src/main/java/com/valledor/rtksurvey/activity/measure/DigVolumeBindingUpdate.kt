/*
 * A one-shot binding update that holds a dig volume and, when invoked with the preview binding,
 * writes it into the dig-volume field.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class DigVolumeBindingUpdate(private val digVolume: Double) :
    (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvDigVolume.setValue(digVolume)
    }
}
