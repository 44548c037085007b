/*
 * A one-shot binding update that holds an optimal height and, when invoked with the preview
 * binding, writes it into the optimal-height field.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class OptimalHeightBindingUpdate(private val optimalHeight: Double) :
    (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.utvOptimalHeight.setValue(optimalHeight)
    }
}
