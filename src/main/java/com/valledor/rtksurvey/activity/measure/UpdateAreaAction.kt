/*
 * Binding action that holds an area value fixed at creation and writes it to the area display when
 * invoked with the view binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateAreaAction(
    private val area: Double,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.utvArea.setValue(area)
    }
}
