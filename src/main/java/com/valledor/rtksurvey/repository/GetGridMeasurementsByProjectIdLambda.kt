/*
 * Lists the grid measurements whose projectId equals the given numeric project id, read from the
 * measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import kotlin.jvm.functions.Function3

/**
 * Get grid measurements by project ID lambda
 */
class GetGridMeasurementsByProjectIdLambda(
    private val projectId: Long
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, List<GridMeasurementEntity>> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): List<GridMeasurementEntity> {
        // No order is set on this query, so callers must not depend on the order of the list; no
        // match gives an empty list.
        return gridMeasurementBox
            .query(GridMeasurementEntity_.projectId.equal(projectId))
            .build()
            .find()
    }
}
