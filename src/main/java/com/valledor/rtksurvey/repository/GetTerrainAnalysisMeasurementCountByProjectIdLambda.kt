package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityMeta

/**
 * Handler that counts the measurements belonging to one project ID, reading only the measurement
 * box.
 */
class GetTerrainAnalysisMeasurementCountByProjectIdLambda internal constructor
    (private val projectId:Long)
    : (EntityBox, EntityBox, EntityBox) -> Int
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): Int
    {
        // A project ID with no measurements yields zero.
        return terrainAnalysisMeasurementBox.query(
            TerrainAnalysisMeasurementEntityMeta.projectIdProperty.equal(this.projectId))
            .build().count().toInt()
    }
}
