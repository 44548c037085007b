/*
 * A one-shot binding update that holds a contour height array and, when invoked, passes it to the
 * contours view in the preview binding.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.databinding.ActivityTerrainAnalysisMeasurementPreviewBinding

internal class ContoursHeightArrayBindingUpdate(
    private val hgtArr: DoubleArray
) : (ActivityTerrainAnalysisMeasurementPreviewBinding) -> Unit {
    override fun invoke(binding: ActivityTerrainAnalysisMeasurementPreviewBinding) {
        binding.cbvContours.setContoursHeightArray(hgtArr)
    }
}
