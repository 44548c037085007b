package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.GridMeasurementEntity

/**
 * A predicate for removeAll that is true for any measurement the given list contains, compared
 * with the entity's equals.
 */
internal class RemoveGridMeasurementsFilter(private val measurements: List<GridMeasurementEntity>) :
    (GridMeasurementEntity) -> Boolean {
    override fun invoke(measurement: GridMeasurementEntity): Boolean {
        return measurements.contains(measurement)
    }

}
