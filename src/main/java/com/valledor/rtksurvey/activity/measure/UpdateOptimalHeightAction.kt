/*
 * Binding action that holds an optimal height fixed at creation and writes it to the optimal
 * height display when invoked with the view binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateOptimalHeightAction(
    private val optimalHeight: Double,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.utvOptimalHeight.setValue(optimalHeight)
    }
}
