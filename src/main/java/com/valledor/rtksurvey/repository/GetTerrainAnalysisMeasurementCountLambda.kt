/*
 * Returns the total number of stored terrain analysis measurements; the point and project boxes
 * are not read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

/**
 * Handler that gets the row count of the terrain analysis measurements.
 */
object GetTerrainAnalysisMeasurementCountLambda
    :(Box<TerrainAnalysisMeasurementEntity>,Box<TerrainAnalysisMeasurementPointEntity>,Box<ProjectEntity>)->Int
{
    // Passing 0L to count sets no upper limit, so every row is counted; the Long result is then
    // narrowed to Int.
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): Int = terrainAnalysisMeasurementBox.count(0L).toInt()
}
