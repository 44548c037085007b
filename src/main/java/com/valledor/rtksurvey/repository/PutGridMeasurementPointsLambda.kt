package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurement points lambda
 */
class PutGridMeasurementPointsLambda(
    private val points: List<GridMeasurementPointEntity>
) : Function3<EntityBox<*>, EntityBox<GridMeasurementPointEntity>, EntityBox<*>, Unit> {
    override fun invoke(
        gridMeasurementBox: EntityBox<*>,
        gridMeasurementPointBox: EntityBox<GridMeasurementPointEntity>,
        projectBox: EntityBox<*>
    ) {
        // All points are handed to putAll in one call; nothing is returned to the caller.
        gridMeasurementPointBox.putAll(points)
    }
}
