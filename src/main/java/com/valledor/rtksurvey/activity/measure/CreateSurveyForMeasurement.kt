/*
 * Starts a new survey under the current measurement's id, returning quietly when no measurement is
 * active or no terrain builder exists.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.rtksurvey.modules.TerrainMapperModule

fun TerrainAnalysisMeasurementActivity.createSurveyForCurrentMeasurement() {
    val measurement = currentMeasurement ?: return
    TerrainMapperModule.terrainBuilder?.get()?.createNewSurvey(measurement.id, 1e-3)
}
