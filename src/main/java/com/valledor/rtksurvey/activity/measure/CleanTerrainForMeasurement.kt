/*
 * Clears terrain data keyed by a measurement's id through the shared terrain builder, doing
 * nothing when the builder or its reference is null.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.rtksurvey.modules.TerrainMapperModule

suspend fun TerrainAnalysisMeasurementActivity.cleanTerrainForMeasurement(measurement: TerrainAnalysisMeasurementEntity) {
    TerrainMapperModule.terrainBuilder?.get()?.cleanTerrainFromJobId(measurement.id)
}
