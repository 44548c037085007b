/*
 * Predicate for removeAll that matches a measurement when the given list contains it, so a match
 * depends on the entity's equals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class RemoveSurroundAreaMeasurementsAndRelatedDataFilter(
    val measurements: List<SurroundAreaMeasurementEntity>,
) : Function1<SurroundAreaMeasurementEntity, Boolean> {
    override fun invoke(measurement: SurroundAreaMeasurementEntity): Boolean {
        return measurements.contains(measurement)
    }
}
