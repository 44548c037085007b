/*
 * Builds topographic maps from the contour, boundary and inside point strings, then pushes the
 * color levels held by the activity's contour color bar.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.common.interfaces.TerrainMapController

internal fun TerrainMapController.generateAndApplyTopographicMaps(
    activity: TerrainAnalysisMeasurementActivity,
    contoursString: String,
    boundaryPointString: String,
    insidePointString: String
) {
    generateTopographicMaps(contoursString, boundaryPointString, insidePointString)
    // The levels are formatted like in applyColorLevels, for example "[1.0, 2.5]".
    updateColorLevels(activity.binding.cbvContours.colorLevels.joinToString(prefix = "[", postfix = "]"))
}
