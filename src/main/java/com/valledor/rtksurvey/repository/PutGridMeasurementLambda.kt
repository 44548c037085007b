/*
 * Stores one grid measurement in the measurement box and returns the id that ObjectBox reports for
 * it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurement lambda
 */
class PutGridMeasurementLambda(
    private val measurement: GridMeasurementEntity
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, Long> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): Long {
        // Box.put inserts the object when its id is 0 and updates the existing row otherwise.
        return gridMeasurementBox.put(measurement)
    }
}
