/*
 * Fetches all points that belong to one grid measurement from the point box and returns them
 * sorted by sequence number; the other two boxes go unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity_
import kotlin.jvm.functions.Function3

/**
 * Get all points for grid measurement lambda
 */
class GetAllPointsForGridMeasurementLambda(
    private val measurementId: Long
) : Function3<Box<*>, Box<GridMeasurementPointEntity>, Box<*>, List<GridMeasurementPointEntity>> {
    override fun invoke(
        gridMeasurementBox: Box<*>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<*>
    ): List<GridMeasurementPointEntity> {
        // Order flags of 0 mean plain ascending order, so the lowest sequenceNumber comes first;
        // an unmatched measurementId gives an empty list rather than null.
        return gridMeasurementPointBox
            .query(GridMeasurementPointEntity_.measurementId.equal(measurementId))
                .apply { order(GridMeasurementPointEntity_.sequenceNumber, 0) }
                .build()
                .find()
    }
}
