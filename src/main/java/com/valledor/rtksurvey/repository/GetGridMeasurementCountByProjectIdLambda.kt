/*
 * Counts the grid measurements whose projectId matches the given numeric project id, using a query
 * on the measurement box alone.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement count by project Id lambda
 */
class GetGridMeasurementCountByProjectIdLambda(
    private val projectId: Long
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, Int> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): Int {
        // Query.count yields a Long, which is narrowed to Int here; a projectId with no
        // measurements, or one that matches no project, gives 0.
        return gridMeasurementBox
            .query(GridMeasurementEntity_.projectId.equal(projectId))
            .build()
            .count()
            .toInt()
    }
}
