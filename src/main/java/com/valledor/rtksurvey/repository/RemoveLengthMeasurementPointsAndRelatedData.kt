/*
 * Deletes a batch of length measurement points, removes them from each parent measurement's points
 * relation and then saves those parents. It returns false for an empty list and true otherwise.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class RemoveLengthMeasurementPointsAndRelatedData(private val points: List<LengthMeasurementPointEntity>) :
        (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<*>) -> Boolean {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<*>
    ): Boolean {
        return if (points.isEmpty()) {
            false
        } else {
            // Parent ids are deduplicated, so three points that all belong to measurement 5 load
            // that parent only once.
            val parents = lengthMeasurementBox
                .get(points.map { it.measurement.targetId }.distinct())
            lengthMeasurementPointBox.remove(points)

            for (parent in parents) {
                // Each parent drops every point from the batch that its list contains.
                parent.points.removeAll(LengthMeasurementPointInList(points))
            }
            lengthMeasurementBox.put(parents)
            true
        }
    }

}
