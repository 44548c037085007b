/*
 * Fetches one terrain analysis measurement point by the ID given at construction. It reads the
 * point box and returns null for an ID that is not positive or for a missing row.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

class GetTerrainAnalysisMeasurementPointByIdLambda
internal constructor(
    /**
     * The ID of the terrain analysis point of interest.
     */
    private val id: Long)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>)
        -> TerrainAnalysisMeasurementPointEntity?
{
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): TerrainAnalysisMeasurementPointEntity?
    {
        // An ID of 0 or -1 returns null without calling get on the point box.
        return if (this.id > 0L)
        { terrainAnalysisMeasurementPointBox.get(this.id) }
        else { null }
    }
}
