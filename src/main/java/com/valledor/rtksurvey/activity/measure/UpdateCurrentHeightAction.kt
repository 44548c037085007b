/*
 * Binding action that holds a current height fixed at creation and writes it to the current height
 * display when invoked with the binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateCurrentHeightAction(
    private val height: Double,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.utvCurrentHeight.setValue(height)
    }
}
