package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntity
import com.valledor.appmodule.entity.TerrainAnalysisMeasurementEntityMeta

/**
 * Handler that lists a project's measurements given its UUID. The UUID is first resolved to the
 * project ID through the project box.
 */
class GetTerrainAnalysisMeasurementsByProjectUuidLambda
internal constructor(
    private val projectUuid:String)
    : (EntityBox, EntityBox, EntityBox)
        -> List<TerrainAnalysisMeasurementEntity?>
{
    override fun invoke(
        terrainAnalysisMeasurementBox: EntityBox,
        terrainAnalysisMeasurementPointBox: EntityBox,
        projectBox: EntityBox): List<TerrainAnalysisMeasurementEntity?>
    {
        // An unknown UUID gives an empty list without querying the measurement box.
        val project = MiscUtils.fetchResult(
            ProjectEntityInfo.uuidProperty,this.projectUuid,projectBox) as ProjectEntity?
        if (project != null)
        {
            return terrainAnalysisMeasurementBox.query(
                TerrainAnalysisMeasurementEntityMeta.projectIdProperty.equal(project.id))
                .build().find()
        }
        else { return emptyList() }
    }
}
