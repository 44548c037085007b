/*
 * Stores the terrain analysis measurement given at construction in the measurement box and returns
 * its ID.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity

class PutTerrainAnalysisMeasurementLambda
internal constructor(
    private val measurement:TerrainAnalysisMeasurementEntity
): (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> Long
{
    override fun invoke(terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>, terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>, projectBox:Box<ProjectEntity>):Long {
        // ObjectBox put inserts the entity when its id is 0 and updates it otherwise; the returned
        // Long is the id the row ends up with.
        return terrainAnalysisMeasurementBox.put(this.measurement)
    }
}
