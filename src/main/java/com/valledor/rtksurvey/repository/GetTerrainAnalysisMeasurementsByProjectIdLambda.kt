/*
 * Lists the terrain analysis measurements whose projectId equals the ID given at construction, by
 * running an equality query on the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_

class GetTerrainAnalysisMeasurementsByProjectIdLambda internal constructor
    (private val projectId: Long)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>)
        -> MutableList<TerrainAnalysisMeasurementEntity?>
{
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): MutableList<TerrainAnalysisMeasurementEntity?>
    {
        // No ordering is set, so rows come back in the query's default order; no matches give an
        // empty list.
        return terrainAnalysisMeasurementBox.query(
        TerrainAnalysisMeasurementEntity_.projectId.equal(
            this.projectId)).build().find()
    }
}
