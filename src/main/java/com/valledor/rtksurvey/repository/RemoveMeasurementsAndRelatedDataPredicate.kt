/*
 * Predicate for removeAll that matches a measurement when the given batch contains it, comparing
 * with the entity's equals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementEntity

internal class RemoveMeasurementsAndRelatedDataPredicate(
    private val measurements: List<ABStraightLineMeasurementEntity>
) : (ABStraightLineMeasurementEntity) -> Boolean {

    override fun invoke(measurement: ABStraightLineMeasurementEntity): Boolean =
        measurement in measurements

}
