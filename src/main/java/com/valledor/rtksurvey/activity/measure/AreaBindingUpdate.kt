/*
 * A one-shot binding update that holds an area value and, when invoked with the preview screen
 * binding, writes it into the area field.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class AreaBindingUpdate(private val area: Double) :
    (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvArea.setValue(area)
    }
}
