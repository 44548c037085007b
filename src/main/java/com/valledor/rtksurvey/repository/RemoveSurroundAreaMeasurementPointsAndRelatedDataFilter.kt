/*
 * Predicate for removeAll that matches a point when the given list contains it, so a match depends
 * on the entity's equals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementPointsAndRelatedDataFilter(
    val points: List<SurroundAreaMeasurementPointEntity>,
) : Function1<SurroundAreaMeasurementPointEntity, Boolean> {
    override fun invoke(point: SurroundAreaMeasurementPointEntity): Boolean {
        return points.contains(point)
    }
}
