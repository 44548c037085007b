package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

/**
 * Handler that gets all terrain analysis measurements.
 */
object GetAllTerrainAnalysisMeasurementsLambda
    : (EntityBox, EntityBox, EntityBox) -> MutableList<TerrainAnalysisMeasurementEntity>
{
    // Only the measurement box is read; the other two boxes are accepted to fit the shared
    // signature.
    override fun invoke(terrainAnalysisMeasurementBox: EntityBox, terrainAnalysisMeasurementPointBox: EntityBox, projectBox: EntityBox)
            : MutableList<TerrainAnalysisMeasurementEntity> {
        return terrainAnalysisMeasurementBox.getAll()
    }
}
