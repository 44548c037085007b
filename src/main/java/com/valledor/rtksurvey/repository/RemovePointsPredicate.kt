/*
 * Predicate that matches an area measurement point found in the captured list; the batch
 * related-data point removal uses it to filter parent point lists.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity

internal class RemovePointsPredicate(private val points: List<PointAreaMeasurementPointEntity>) : (PointAreaMeasurementPointEntity?) -> Boolean {
    override fun invoke(entity: PointAreaMeasurementPointEntity?): Boolean {
        // Null never matches, because the list holds only non-null points.
        return points.contains(entity)
    }

}
