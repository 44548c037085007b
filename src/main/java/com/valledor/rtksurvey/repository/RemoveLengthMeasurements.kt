package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity

/**
 * Deletes the measurement rows only. Their points and their project links are left in place.
 */
class RemoveLengthMeasurements(private val measurements: List<LengthMeasurementEntity>) :
        (Box<LengthMeasurementEntity>, Box<*>, Box<*>) -> Unit {
    override fun invoke(
        lengthMeasurement: Box<LengthMeasurementEntity>,
        lengthMeasurementPoint: Box<*>,
        project: Box<*>
    ) {
        lengthMeasurement.remove(measurements)
    }
}
