package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

/**
 * Handler that looks up one measurement by its ID.
 */
class GetTerrainAnalysisMeasurementByIdLambda internal constructor(

    /**
     * The ID of the terrain analysis measurement of interest.
     */
    private val id: Long)
    : (EntityBox, EntityBox, EntityBox) -> TerrainAnalysisMeasurementEntity?
{
    override fun invoke
            (terrainAnalysisMeasurementBox: EntityBox,
             terrainAnalysisMeasurementPointBox: EntityBox,
             projectBox: EntityBox): TerrainAnalysisMeasurementEntity?
    {
        // IDs of zero or below return null without touching the box.
        return if (this.id > 0L) {
            terrainAnalysisMeasurementBox.get(id) as TerrainAnalysisMeasurementEntity?
        }
        else { null }
    }
}
