package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement count by project uuid lambda
 */
class GetGridMeasurementCountByProjectUuidLambda(
    private val projectUuid: String
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<ProjectEntity>, Int> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<ProjectEntity>
    ): Int {
        // The uuid is resolved to a project first because the measurement filter works on the
        // numeric projectId.
        val project = MiscUtils.fetchResult(ProjectEntityInfo.uuid, projectUuid, projectBox)
        // An unknown project uuid yields 0, the same count as a project with no grid measurements.
        return if (project != null) {
            gridMeasurementBox
                .query(GridMeasurementEntity2.projectId.equal(project.id))
                .build()
                .count()
                .toInt()
        } else {
            0
        }
    }
}
