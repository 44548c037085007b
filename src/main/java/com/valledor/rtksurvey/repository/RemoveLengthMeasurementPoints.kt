package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

/**
 * Deletes the point rows in one call. The parent measurements' points lists are not edited, and
 * nothing is reported back.
 */
class RemoveLengthMeasurementPoints(private val points: List<LengthMeasurementPointEntity>) :
        (EntityBox<*>, EntityBox<LengthMeasurementPointEntity>, EntityBox<*>) -> Unit {
    override fun invoke(
        lengthMeasurement: EntityBox<*>,
        lengthMeasurementPoint: EntityBox<LengthMeasurementPointEntity>,
        project: EntityBox<*>
    ) {
        lengthMeasurementPoint.remove(points)
    }
}
