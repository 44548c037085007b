/*
 * Finds one terrain analysis measurement whose name property matches the string given at
 * construction, passing the lookup to MiscUtils.fetchResult with the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity_

class GetTerrainAnalysisMeasurementByNameLambda internal constructor
    (private val name:String) : (Box<TerrainAnalysisMeasurementEntity>, Box<TerrainAnalysisMeasurementPointEntity>, Box<ProjectEntity>)
            -> TerrainAnalysisMeasurementEntity?
{
    // The result is whatever fetchResult returns for the name property, which can be null; the
    // point and project boxes are ignored.
    override fun invoke(
        terrainAnalysisMeasurementBox: Box<TerrainAnalysisMeasurementEntity>,
        terrainAnalysisMeasurementPointBox: Box<TerrainAnalysisMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>): TerrainAnalysisMeasurementEntity?
    { return MiscUtils.fetchResult(
        TerrainAnalysisMeasurementEntity_.name, this.name, terrainAnalysisMeasurementBox)
    }
}
