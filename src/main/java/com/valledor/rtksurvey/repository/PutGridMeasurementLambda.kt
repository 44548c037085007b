package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurement lambda
 */
class PutGridMeasurementLambda(
    private val measurement: GridMeasurementEntity
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, Long> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): Long {
        // Returns the Long reported by put; the entity is written as passed, with no fields
        // changed here.
        return gridMeasurementBox.put(measurement)
    }
}
