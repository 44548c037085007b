package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityMeta

/**
 * Handler that looks up a measurement by its UUID string, searching only the measurement box.
 */
class GetTerrainAnalysisMeasurementByUuidLambda internal constructor(
    private val uuid:String)
    :(EntityBox,EntityBox,EntityBox)->TerrainAnalysisMeasurementEntity?
{
    override fun invoke(terrainAnalysisMeasurementBox: EntityBox, terrainAnalysisMeasurementPointBox: EntityBox, projectBox: EntityBox): TerrainAnalysisMeasurementEntity?
    {
        // A null from fetchResult passes through the nullable cast.
        return MiscUtils.fetchResult(TerrainAnalysisMeasurementEntityMeta.uuidProperty,this.uuid,terrainAnalysisMeasurementBox)
                as TerrainAnalysisMeasurementEntity?
    }
}
