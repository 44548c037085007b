/*
 * Counts the terrain analysis measurements whose projectId equals the project ID given at
 * construction, by building a query on the measurement box and counting its matches.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_

class GetTerrainAnalysisMeasurementCountByProjectIdLambda internal constructor
    (private val projectId:Long)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> Int
{
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): Int
    {
        // The Long count from the query is narrowed to Int. No matches give 0, and nothing checks
        // that the project itself exists.
        return terrainAnalysisMeasurementBox.query(
            TerrainAnalysisMeasurementEntity_.projectId.equal(this.projectId))
            .build().count().toInt()
    }
}
