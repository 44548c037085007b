/*
 * Finds one terrain analysis measurement point whose uuid property matches the string captured at
 * construction, passing the property, the value and the point box to MiscUtils.fetchResult.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity_

class GetTerrainAnalysisMeasurementPointByUuidLambda
internal constructor
    (private val uuid:String)
    : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>) -> TerrainAnalysisMeasurementPointEntity?
{
    // The measurement and project boxes go unused; only the point entity's uuid property and the
    // point box are passed on.
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): TerrainAnalysisMeasurementPointEntity?
    {
        // This searches the point box, not the measurement box. A null result is returned as
        // null.
        return MiscUtils.fetchResult(
            TerrainAnalysisMeasurementPointEntity_.uuid,this.uuid,terrainAnalysisMeasurementPointBox)
    }
}
