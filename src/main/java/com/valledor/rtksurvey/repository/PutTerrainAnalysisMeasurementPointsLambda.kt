/*
 * Writes a whole list of terrain analysis measurement points to the point box in one put call and
 * returns nothing.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

class PutTerrainAnalysisMeasurementPointsLambda
internal constructor(
    private val points:MutableList<TerrainAnalysisMeasurementPointEntity>)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> Unit
{
    // The collection form of put returns no IDs, so this invoke returns Unit; any IDs that were
    // assigned are on the entity objects in the list.
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>) { terrainAnalysisMeasurementPointBox.put(this.points) }
}
