/*
 * A one-shot binding update that holds a fill volume and, when invoked with the preview binding,
 * writes it into the fill-volume field.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class FillVolumeBindingUpdate(private val fillVolume: Double) :
    (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvFillVolume.setValue(fillVolume)
    }
}
