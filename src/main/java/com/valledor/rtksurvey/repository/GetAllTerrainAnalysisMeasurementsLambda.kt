/*
 * Returns every stored terrain analysis measurement from the measurement box, with no filter or
 * ordering; the point and project boxes are not read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

/**
 * Handler that gets all terrain analysis measurements.
 */
object GetAllTerrainAnalysisMeasurementsLambda
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> MutableList<TerrainAnalysisMeasurementEntity>
{
    override fun invoke(terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>, terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>, projectBox: Box<ProjectEntity>)
            : MutableList<TerrainAnalysisMeasurementEntity> {
        // An empty box gives an empty list, not null.
        return terrainAnalysisMeasurementBox.getAll()
    }
}
