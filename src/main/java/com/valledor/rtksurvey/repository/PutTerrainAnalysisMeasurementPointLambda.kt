/*
 * Stores the single terrain analysis measurement point given at construction in the point box and
 * returns the ID that put assigns or keeps.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity

class PutTerrainAnalysisMeasurementPointLambda
internal constructor(
    private val point: TerrainAnalysisMeasurementPointEntity)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> Long
{
    // The Long return type is inferred from put; the measurement and project boxes are not
    // touched.
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>) = terrainAnalysisMeasurementPointBox.put(this.point)
}
