package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

/**
 * Handler that stores one point into the point box and returns the Long from put.
 */
class PutTerrainAnalysisMeasurementPointLambda
internal constructor(
    private val point: TerrainAnalysisMeasurementPointEntity)
    : (EntityBox, EntityBox, EntityBox) -> Long
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox) = terrainAnalysisMeasurementPointBox.put(this.point)
}
