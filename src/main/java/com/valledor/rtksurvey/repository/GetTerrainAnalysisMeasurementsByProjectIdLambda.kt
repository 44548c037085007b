package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityMeta

/**
 * Handler that lists the measurements of one project ID. The list type admits null elements.
 */
class GetTerrainAnalysisMeasurementsByProjectIdLambda internal constructor
    (private val projectId: Long)
    : (EntityBox, EntityBox, EntityBox)
        -> MutableList<TerrainAnalysisMeasurementEntity?>
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): MutableList<TerrainAnalysisMeasurementEntity?>
    {
        // A project ID with no measurements gives an empty list.
        return terrainAnalysisMeasurementBox.query(
        TerrainAnalysisMeasurementEntityMeta.projectIdProperty.equal(
            this.projectId)).build().find()
    }
}
