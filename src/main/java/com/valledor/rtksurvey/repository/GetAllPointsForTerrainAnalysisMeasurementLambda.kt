package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntityMeta

/**
 * Handler that fetches every point of one measurement. All handlers share the three-box signature,
 * and this one reads only the point box.
 */
class GetAllPointsForTerrainAnalysisMeasurementLambda internal constructor(
    /**
     * The ID of the terrain analysis measurement whose points are fetched.
     */
    private val measurementId:Long )
    :(EntityBox,EntityBox,EntityBox)->MutableList<TerrainAnalysisMeasurementPointEntity>
{
    override fun invoke(terrainAnalysisMeasurementBox: EntityBox, terrainAnalysisMeasurementPointBox: EntityBox, projectBox: EntityBox): MutableList<TerrainAnalysisMeasurementPointEntity> {
        val builder = terrainAnalysisMeasurementPointBox.query(TerrainAnalysisMeasurementPointEntityMeta.measurementIdProperty.equal(measurementId))
        // Points come back ordered by sequence number.
        builder.order(TerrainAnalysisMeasurementPointEntityMeta.sequenceNumberProperty, 0)
        return builder.build().find()
    }
}
