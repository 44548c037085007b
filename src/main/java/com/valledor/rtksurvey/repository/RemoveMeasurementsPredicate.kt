/*
 * Predicate that matches an area measurement found in the captured list, used to filter projects'
 * measurement lists.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.PointAreaMeasurementEntity

internal class RemoveMeasurementsPredicate(private val measurements: List<PointAreaMeasurementEntity>) : (PointAreaMeasurementEntity?) -> Boolean {
    override fun invoke(entity: PointAreaMeasurementEntity?): Boolean {
        // Null never matches, because the list holds only non-null entities.
        return measurements.contains(entity)
    }

}
