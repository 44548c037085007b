/*
 * Finds one terrain analysis measurement by its uuid property, using the uuid string captured at
 * construction and MiscUtils.fetchResult on the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_

class GetTerrainAnalysisMeasurementByUuidLambda internal constructor(
    private val uuid:String)
    :(Box<TerrainAnalysisMeasurementEntity>,Box<TerrainAnalysisMeasurementPointEntity>,Box<ProjectEntity>)->TerrainAnalysisMeasurementEntity?
{
    /**
     * Only the measurement box is read; the point and project boxes are here only to match the
     * shared function type.
     */
    override fun invoke(terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>, terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>, projectBox: Box<ProjectEntity>): TerrainAnalysisMeasurementEntity?
    {
        // A null from fetchResult is returned as null.
        return MiscUtils.fetchResult(TerrainAnalysisMeasurementEntity_.uuid,this.uuid,terrainAnalysisMeasurementBox)
    }
}
