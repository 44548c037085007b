package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.GridMeasurementPointEntity

/**
 * A predicate for removeAll that is true for any point the given list contains, using the entity's
 * equals.
 */
internal class RemoveGridMeasurementPointsFilter(private val points: List<GridMeasurementPointEntity>) :
    (GridMeasurementPointEntity) -> Boolean {
    override fun invoke(measurement: GridMeasurementPointEntity): Boolean {
        return points.contains(measurement)
    }

}
