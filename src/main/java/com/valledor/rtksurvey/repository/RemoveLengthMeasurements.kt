package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity

/**
 * Deletes the measurement rows only. Their points and their project links are left in place.
 */
class RemoveLengthMeasurements(private val measurements: List<LengthMeasurementEntity>) :
        (EntityBox<LengthMeasurementEntity>, EntityBox<*>, EntityBox<*>) -> Unit {
    override fun invoke(
        lengthMeasurement: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPoint: EntityBox<*>,
        project: EntityBox<*>
    ) {
        lengthMeasurement.remove(measurements)
    }
}
