/*
 * Stores one grid measurement point in the point box and returns the id that ObjectBox reports for
 * it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurement point lambda
 */
class PutGridMeasurementPointLambda(
    private val point: GridMeasurementPointEntity
) : Function3<Box<*>, Box<GridMeasurementPointEntity>, Box<*>, Long> {
    override fun invoke(
        gridMeasurementBox: Box<*>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<*>
    ): Long {
        // Box.put inserts the point when its id is 0 and updates the existing row otherwise.
        return gridMeasurementPointBox.put(point)
    }
}
