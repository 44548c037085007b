package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementPointsAndRelatedDataLambda(
    private val points: List<PointAreaMeasurementPointEntity>
) : Function3<EntityBox<PointAreaMeasurementEntity>, EntityBox<PointAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: EntityBox<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: EntityBox<PointAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Boolean {
        // Empty input returns false without touching any box.
        if (points.isEmpty()) return false
        // Distinct ids mean a measurement shared by several points is loaded and saved once.
        val measurements =
            pointAreaMeasurementBox.getAll(points.map { it.measurement.targetId }.distinct())
        pointAreaMeasurementPointBox.removeAll(points)
        measurements.forEach {
            it.points.removeAll(RemovePointsPredicate(points))
        }
        // Putting the measurements back persists the pruned points relations.
        pointAreaMeasurementBox.putAll(measurements)
        return true
    }

}
