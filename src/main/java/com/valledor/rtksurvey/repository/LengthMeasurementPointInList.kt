/*
 * Wraps a list of length measurement points as a predicate that reports whether a given point is
 * contained in it, using the entities' equals.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class LengthMeasurementPointInList(private val points: List<LengthMeasurementPointEntity>) :
        (LengthMeasurementPointEntity) -> Boolean {
    override fun invoke(point: LengthMeasurementPointEntity): Boolean {
        return point in points
    }

}
