package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntityMeta

/**
 * Handler that looks up one point by its UUID through MiscUtils.fetchResult.
 */
class GetTerrainAnalysisMeasurementPointByUuidLambda
internal constructor
    (private val uuid:String)
    : (EntityBox, EntityBox, EntityBox) -> TerrainAnalysisMeasurementPointEntity?
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): TerrainAnalysisMeasurementPointEntity?
    {
        // This searches the point box, not the measurement box. A null result passes through the
        // nullable cast.
        return MiscUtils.fetchResult(
            TerrainAnalysisMeasurementPointEntityMeta.uuidProperty,this.uuid,terrainAnalysisMeasurementPointBox)
                as TerrainAnalysisMeasurementPointEntity?
    }
}
