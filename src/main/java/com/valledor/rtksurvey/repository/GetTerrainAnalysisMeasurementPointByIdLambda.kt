package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

/**
 * Handler that looks up one point by its ID, reading only the point box.
 */
class GetTerrainAnalysisMeasurementPointByIdLambda
internal constructor(
    /**
     * The ID of the terrain analysis point of interest.
     */
    private val id: Long)
    : (EntityBox, EntityBox, EntityBox)
        -> TerrainAnalysisMeasurementPointEntity?
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): TerrainAnalysisMeasurementPointEntity?
    {
        // IDs of zero or below return null without a lookup.
        return if (this.id > 0L)
        { terrainAnalysisMeasurementPointBox.get(this.id) as TerrainAnalysisMeasurementPointEntity? }
        else { null }
    }
}
