/*
 * Returns the points of one terrain analysis measurement, sorted by sequence number. It queries
 * the point box for rows whose measurementId equals the ID given at construction. The measurement
 * and project boxes are accepted only to fit the shared three-box function type and are never
 * read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity_

class GetAllPointsForTerrainAnalysisMeasurementLambda internal constructor(
    /**
     * The ID of the terrain analysis measurement whose points are fetched.
     */
    private val measurementId:Long )
    :(Box<TerrainAnalysisMeasurementEntity>,Box<TerrainAnalysisMeasurementPointEntity>,Box<ProjectEntity>)->MutableList<TerrainAnalysisMeasurementPointEntity>
{
    override fun invoke(terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>, terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>, projectBox: Box<ProjectEntity>): MutableList<TerrainAnalysisMeasurementPointEntity> {
        val builder = terrainAnalysisMeasurementPointBox.query(TerrainAnalysisMeasurementPointEntity_.measurementId.equal(measurementId))
        // A flag of 0 keeps the default ascending order, so points stored with sequence numbers 3,
        // 1, 2 come back as 1, 2, 3.
        builder.order(TerrainAnalysisMeasurementPointEntity_.sequenceNumber, 0)
        return builder.build().find()
    }
}
