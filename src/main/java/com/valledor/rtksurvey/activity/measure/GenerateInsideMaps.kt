/*
 * Builds topographic maps from contours and interior points only, with an empty boundary string,
 * then applies the preview's color levels.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

internal suspend fun TerrainMapController.generateInsideMaps(
    contoursString: String,
    insidePointString: String,
    activity: TerrainAnalysisMeasurementPreviewActivity
) {
    generateTopographicMaps(contoursString, "", insidePointString)
    // Uses the same bracketed, comma-separated level string as the contour version.
    updateColorLevels(activity.binding.cbvContours.colorLevels.joinToString(prefix = "[", postfix = "]"))
}
