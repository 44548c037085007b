package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurements lambda
 */
class PutGridMeasurementsLambda(
    private val measurements: List<GridMeasurementEntity>
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, Unit> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ) {
        // All measurements are handed to putAll in one call; nothing is returned.
        gridMeasurementBox.putAll(measurements)
    }
}
