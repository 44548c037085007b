package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntityInfo
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementsAndRelatedDataLambda(
    private val measurements: List<PointAreaMeasurementEntity>
) : Function3<EntityBox<PointAreaMeasurementEntity>, EntityBox<PointAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: EntityBox<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: EntityBox<PointAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Boolean {
        // Empty input returns false and no box is touched.
        if (measurements.isEmpty()) return false
        // Projects are collected by distinct id so each is loaded and saved once.
        val projects = projectBox.getAll(measurements.map { it.project.targetId }.distinct())
        // Receives every measurement id at once, together with the point box, before the
        // measurements themselves are removed.
        MiscUtils.invokeWithLongs(
            PointAreaMeasurementPointEntityInfo.measurementIdProperty,
            measurements.map { it.id }.toLongArray(),
            pointAreaMeasurementPointBox
        )
        pointAreaMeasurementBox.removeAll(measurements)
        // Each project drops the removed measurements from its list, then all are saved back.
        projects.forEach {
            it.pointAreaMeasurements.removeAll(
                RemoveMeasurementsPredicate(measurements)
            )
        }
        projectBox.putAll(projects)
        return true
    }

}
