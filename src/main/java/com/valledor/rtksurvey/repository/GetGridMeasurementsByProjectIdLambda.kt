package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import kotlin.jvm.functions.Function3

/**
 * Get grid measurements by project ID lambda
 */
class GetGridMeasurementsByProjectIdLambda(
    private val projectId: Long
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, List<GridMeasurementEntity>> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): List<GridMeasurementEntity> {
        // Filters on projectId alone with no ordering applied, and the project is never checked,
        // so an unknown id gives whatever the query finds.
        return gridMeasurementBox
            .query(GridMeasurementEntity2.projectId.equal(projectId))
            .build()
            .find()
    }
}
