package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import kotlin.jvm.functions.Function3

/**
 * Get grid measurements by project uuid lambda
 */
class GetGridMeasurementsByProjectUuidLambda(
    private val projectUuid: String
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<ProjectEntity>, List<GridMeasurementEntity>> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<ProjectEntity>
    ): List<GridMeasurementEntity> {
        // The project is resolved by uuid first because the measurement filter compares against
        // its numeric id.
        val project = MiscUtils.fetchResult(ProjectEntityInfo.uuid, projectUuid, projectBox)
        // An unresolved uuid returns an empty list without querying the measurement box at all.
        return project?.let {
            gridMeasurementBox
                .query(GridMeasurementEntity2.projectId.equal(it.id))
                .build()
                .find()
        } ?: emptyList()
    }
}
