/*
 * Finds the terrain tied to the current measurement's id and loads its survey at the measurement's
 * target height.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.terrainmapper.TerrainBuilder

internal suspend fun TerrainBuilder.loadTerrainSurvey(activity: TerrainAnalysisMeasurementPreviewActivity) {
    val terrainId = findTerrainFromJobId(activity.currentMeasurement.id)
    // Only a positive id counts as found; zero or negative only logs an error, and no survey
    // loads.
    if (terrainId > 0L) {
        loadSurvey(terrainId, activity.currentMeasurement.targetHeight)
    } else {
        activity.log.e("Terrain not found")
    }
}
