package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

/**
 * Handler that stores one measurement and returns the Long that put yields.
 */
class PutTerrainAnalysisMeasurementLambda
internal constructor(
    private val measurement:TerrainAnalysisMeasurementEntity
): (EntityBox, EntityBox, EntityBox) -> Long
{
    override fun invoke(terrainAnalysisMeasurementBox: EntityBox, terrainAnalysisMeasurementPointBox: EntityBox, projectBox:EntityBox):Long {
        return terrainAnalysisMeasurementBox.put(this.measurement)
    }
}
