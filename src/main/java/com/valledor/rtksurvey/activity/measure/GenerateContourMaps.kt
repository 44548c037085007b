/*
 * Builds topographic maps from the contour, boundary and interior point strings, then applies the
 * preview's contour color levels to them.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

internal suspend fun TerrainMapController.generateContourMaps(
    contoursString: String,
    boundaryPointString: String,
    insidePointString: String,
    activity: TerrainAnalysisMeasurementPreviewActivity
) {
    generateTopographicMaps(contoursString, boundaryPointString, insidePointString)
    // Levels are joined with ", " inside brackets, so values a and b become "[a, b]".
    updateColorLevels(activity.binding.cbvContours.colorLevels.joinToString(prefix = "[", postfix = "]"))
}
