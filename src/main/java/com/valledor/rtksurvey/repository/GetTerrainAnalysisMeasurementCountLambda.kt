package com.valledor.rtksurvey.repository

import storage.EntityBox

/**
 * Handler that gets the row count of the terrain analysis measurements.
 */
object GetTerrainAnalysisMeasurementCountLambda
    :(EntityBox,EntityBox,EntityBox)->Int
{
    // The box count is converted with toInt() to match the Int return type.
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): Int = terrainAnalysisMeasurementBox.count(0L).toInt()
}
