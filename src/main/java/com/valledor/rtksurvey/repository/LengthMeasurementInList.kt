/*
 * Wraps a list of length measurements as a predicate that reports whether a given measurement is
 * contained in it, using the entities' equals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.LengthMeasurementEntity

class LengthMeasurementInList(private val measurements: List<LengthMeasurementEntity>) :
        (LengthMeasurementEntity) -> Boolean {
    override fun invoke(measurement: LengthMeasurementEntity): Boolean {
        return measurement in measurements
    }

}
