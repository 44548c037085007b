package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurement point lambda
 */
class PutGridMeasurementPointLambda(
    private val point: GridMeasurementPointEntity
) : Function3<EntityBox<*>, EntityBox<GridMeasurementPointEntity>, EntityBox<*>, Long> {
    override fun invoke(
        gridMeasurementBox: EntityBox<*>,
        gridMeasurementPointBox: EntityBox<GridMeasurementPointEntity>,
        projectBox: EntityBox<*>
    ): Long {
        // Returns the Long reported by put; the point is written as passed, with no fields set or
        // checked here.
        return gridMeasurementPointBox.put(point)
    }
}
