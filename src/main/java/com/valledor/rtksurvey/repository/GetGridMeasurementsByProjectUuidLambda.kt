/*
 * Lists a project's grid measurements when only the project's uuid is known: the uuid is resolved
 * to a project in the project box, and that project's numeric id then filters the measurement box.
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
 * Get grid measurements by project uuid lambda
 */
class GetGridMeasurementsByProjectUuidLambda(
    private val projectUuid: String
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<ProjectEntity>, List<GridMeasurementEntity>> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<ProjectEntity>
    ): List<GridMeasurementEntity> {
        // Measurements store projectId as a number, so the project entity must be found first to
        // learn its id.
        val project = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUuid, projectBox)
        // An unknown uuid returns an empty list instead of null, so a missing project reads the
        // same as a project with no measurements.
        return project?.let {
            gridMeasurementBox
                .query(GridMeasurementEntity_.projectId.equal(it.id))
                .build()
                .find()
        } ?: emptyList()
    }
}
