package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityMeta

/**
 * Handler that counts a project's measurements given the project UUID. The UUID is first resolved
 * to the project's ID.
 */
class GetTerrainAnalysisMeasurementCountByProjectUuidLambda
    internal constructor(
        private val projectUuid:String)
    :(EntityBox,EntityBox,EntityBox)->Int
{
    override fun invoke(terrainAnalysisMeasurementBox: EntityBox,
                        terrainAnalysisMeasurementPointBox: EntityBox,
                        projectBox: EntityBox): Int
    {
        // An unknown UUID yields zero without querying the measurement box.
        val project = MiscUtils.fetchResult(
            ProjectEntityInfo.uuidProperty,this.projectUuid,projectBox) as ProjectEntity?
        if (project != null)
        {
            return terrainAnalysisMeasurementBox.query(
                TerrainAnalysisMeasurementEntityMeta.projectIdProperty.equal(project.id))
                .build().count().toInt()
        }
        else { return 0 }
    }
}
