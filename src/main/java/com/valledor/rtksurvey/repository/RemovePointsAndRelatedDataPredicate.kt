/*
 * Predicate for removeAll that matches a point when the given batch contains it, comparing with
 * the entity's equals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABStraightLineMeasurementPointEntity

internal class RemovePointsAndRelatedDataPredicate(
    private val points: List<ABStraightLineMeasurementPointEntity>
) : (ABStraightLineMeasurementPointEntity) -> Boolean {

    override fun invoke(point: ABStraightLineMeasurementPointEntity): Boolean = point in points

}
