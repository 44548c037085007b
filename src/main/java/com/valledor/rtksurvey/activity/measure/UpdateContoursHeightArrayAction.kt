/*
 * Binding action that holds a height array captured at creation and hands it to the contours view
 * when invoked with the view binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementBinding

internal class UpdateContoursHeightArrayAction(
    private val heights: DoubleArray,
) : (ActivityTerrainAnalysisMeasurementBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementBinding) {
        binding.cbvContours.setContoursHeightArray(heights)
    }
}
