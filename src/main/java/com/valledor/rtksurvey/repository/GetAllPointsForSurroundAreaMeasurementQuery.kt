/*
 * Reads all points that belong to one surround area measurement, sorted by sequence number. The
 * class is a three-box function: only the point box is queried, and the measurement and project
 * boxes are accepted so that its signature matches the other queries in this package.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_

internal class GetAllPointsForSurroundAreaMeasurementQuery (private val measurementId : Long) :
    Function3<Box<*>,
            Box<SurroundAreaMeasurementPointEntity>,
            Box<*>, List<SurroundAreaMeasurementPointEntity>> {
    override fun invoke(
            surroundAreaMeasurementBox: Box<*>,
            surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
            projectBox: Box<*>
    ): List<SurroundAreaMeasurementPointEntity> {
        // The measurementId fixed at construction is the only filter. Points of other measurements
        // never appear in the result.
        val q = surroundAreaMeasurementPointBox.query(
            SurroundAreaMeasurementPointEntity_
                .measurementId.equal(measurementId)
        )
        // Flag 0 asks for the default ascending order, so the point with the lowest sequenceNumber
        // comes first.
        q.order(SurroundAreaMeasurementPointEntity_.sequenceNumber, 0)
        return q.build().find()
    }
}
