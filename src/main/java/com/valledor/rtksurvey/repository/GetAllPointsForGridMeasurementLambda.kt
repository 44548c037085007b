package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntityTable
import kotlin.jvm.functions.Function3

/**
 * Get all points for grid measurement lambda
 */
class GetAllPointsForGridMeasurementLambda(
    private val measurementId: Long
) : Function3<EntityBox<*>, EntityBox<GridMeasurementPointEntity>, EntityBox<*>, List<GridMeasurementPointEntity>> {
    override fun invoke(
        gridMeasurementBox: EntityBox<*>,
        gridMeasurementPointBox: EntityBox<GridMeasurementPointEntity>,
        projectBox: EntityBox<*>
    ): List<GridMeasurementPointEntity> {
        // Only points whose measurementId matches are returned, ordered by sequenceNumber, so
        // callers get them in sequence order rather than storage order.
        return gridMeasurementPointBox
            .query(GridMeasurementPointEntityTable.measurementId.equal(measurementId))
                .apply { order(GridMeasurementPointEntityTable.sequenceNumber, 0) }
                .build()
                .find()
    }
}
