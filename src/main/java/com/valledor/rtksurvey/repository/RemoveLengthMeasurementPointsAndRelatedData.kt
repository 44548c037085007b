package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity

class RemoveLengthMeasurementPointsAndRelatedData(private val points: List<LengthMeasurementPointEntity>) :
        (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<*>) -> Boolean {
    override fun invoke(
        lengthMeasurement: Box<LengthMeasurementEntity>,
        lengthMeasurementPoint: Box<LengthMeasurementPointEntity>,
        project: Box<*>
    ): Boolean {
        // An empty list returns false without touching any box.
        return if (points.isEmpty()) {
            false
        } else {
            // distinct() loads each parent once. For example, five points from two measurements
            // need two loads.
            val parents = lengthMeasurement
                .get(points.map { it.measurement.targetId }.distinct())
            lengthMeasurementPoint.remove(points)

            for (parent in parents) {
                // Each parent drops every point that equals one in the deleted list. All parents
                // are then saved together.
                parent.points.removeAll(LengthMeasurementPointInList(points))
            }
            lengthMeasurement.put(parents)
            true
        }
    }

}
