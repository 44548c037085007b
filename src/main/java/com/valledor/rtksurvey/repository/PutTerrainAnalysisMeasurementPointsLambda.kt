package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

/**
 * Handler that stores a batch of points with a single putAll call and returns nothing.
 */
class PutTerrainAnalysisMeasurementPointsLambda
internal constructor(
    private val points:MutableList<TerrainAnalysisMeasurementPointEntity>)
    : (EntityBox, EntityBox, EntityBox) -> Unit
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox) { terrainAnalysisMeasurementPointBox.putAll(this.points) }
}
