/*
 * Deletes the given length measurements from their box in one call and returns nothing. Their
 * points are not removed, and the measurements are not unlinked from their projects.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity

class RemoveLengthMeasurements(private val measurements: List<LengthMeasurementEntity>) :
        (Box<LengthMeasurementEntity>, Box<*>, Box<*>) -> Unit {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ) {
        lengthMeasurementBox.remove(measurements)
    }
}
