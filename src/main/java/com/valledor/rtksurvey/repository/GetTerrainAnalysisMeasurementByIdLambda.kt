/*
 * Looks up one terrain analysis measurement by the ID given at construction. It returns null when
 * the ID is not positive or when the box holds no row with that ID.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

class GetTerrainAnalysisMeasurementByIdLambda internal constructor(

    /**
     * The ID of the terrain analysis measurement of interest.
     */
    private val id: Long)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> TerrainAnalysisMeasurementEntity?
{
    override fun invoke
            (terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
             terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
             projectBox: Box<ProjectEntity>): TerrainAnalysisMeasurementEntity?
    {
        // IDs of zero or below are rejected before the box is used, so both 0, the ID of an entity
        // not yet stored, and -5 give null.
        return if (this.id > 0L) {
            terrainAnalysisMeasurementBox.get(id)
        }
        else { null }
    }
}
