package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement count by project Id lambda
 */
class GetGridMeasurementCountByProjectIdLambda(
    private val projectId: Long
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, Int> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): Int {
        // Counts rows whose projectId equals the given id; the project itself is never looked up,
        // so an unknown id reads the same as an empty project.
        return gridMeasurementBox
            .query(GridMeasurementEntity2.projectId.equal(projectId))
            .build()
            .count()
            .toInt()
    }
}
