/*
 * Deletes a batch of area measurement points, strips them from every parent measurement they
 * belong to, and then saves those parents. Each parent is loaded once, using the distinct target
 * ids of the points.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementPointsAndRelatedDataLambda(
    private val points: List<PointAreaMeasurementPointEntity>
) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // An empty list returns false without touching any box.
        if (points.isEmpty()) return false
        // For three points whose measurement target ids are 4, 4 and 9, distinct yields [4, 9], so
        // two parents are fetched and later saved once each.
        val measurements =
            pointAreaMeasurementBox.get(points.map { it.measurement.targetId }.distinct())
        pointAreaMeasurementPointBox.remove(points)
        measurements.forEach {
            // Each parent's list is filtered with a membership predicate over the removed points.
            it.points.removeAll(RemovePointsPredicate(points))
        }
        pointAreaMeasurementBox.put(measurements)
        return true
    }

}
