/*
 * Stores a list of grid measurements in the measurement box in one call and returns nothing.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurements lambda
 */
class PutGridMeasurementsLambda(
    private val measurements: List<GridMeasurementEntity>
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, Unit> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ) {
        // ObjectBox writes the whole collection in a single transaction; an empty list writes
        // nothing.
        gridMeasurementBox.put(measurements)
    }
}
