/*
 * Counts a project's grid measurements when only the project's uuid is known, first resolving the
 * uuid to a project in the project box and then counting measurements by that project's numeric
 * id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement count by project uuid lambda
 */
class GetGridMeasurementCountByProjectUuidLambda(
    private val projectUuid: String
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<ProjectEntity>, Int> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // Measurements are filtered on projectId, a numeric id, so the uuid must be mapped to a
        // project entity before the count can run.
        val project = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUuid, projectBox)
        return if (project != null) {
            gridMeasurementBox
                .query(GridMeasurementEntity_.projectId.equal(project.id))
                .build()
                .count()
                .toInt()
        } else {
            // An unknown uuid yields 0, which looks the same to callers as a known project that
            // has no measurements.
            0
        }
    }
}
