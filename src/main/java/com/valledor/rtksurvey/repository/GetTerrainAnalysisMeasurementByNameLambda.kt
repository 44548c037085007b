package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityMeta

/**
 * Handler that looks up a measurement by name through MiscUtils.fetchResult.
 */
class GetTerrainAnalysisMeasurementByNameLambda internal constructor
    (private val name:String) : (EntityBox, EntityBox, EntityBox)
            -> TerrainAnalysisMeasurementEntity?
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): TerrainAnalysisMeasurementEntity?
    { return MiscUtils.fetchResult(
        TerrainAnalysisMeasurementEntityMeta.nameProperty, this.name, terrainAnalysisMeasurementBox)
            as TerrainAnalysisMeasurementEntity?
    }
}
