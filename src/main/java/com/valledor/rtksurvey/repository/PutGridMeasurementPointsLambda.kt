/*
 * Stores a list of grid measurement points in the point box in one call and returns nothing.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import kotlin.jvm.functions.Function3

/**
 * Put grid measurement points lambda
 */
class PutGridMeasurementPointsLambda(
    private val points: List<GridMeasurementPointEntity>
) : Function3<Box<*>, Box<GridMeasurementPointEntity>, Box<*>, Unit> {
    override fun invoke(
        gridMeasurementBox: Box<*>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<*>
    ) {
        // ObjectBox writes the whole collection in a single transaction; an empty list writes
        // nothing.
        gridMeasurementPointBox.put(points)
    }
}
