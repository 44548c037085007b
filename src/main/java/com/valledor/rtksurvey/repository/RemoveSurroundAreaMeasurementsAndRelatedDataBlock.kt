package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntityMeta

internal class RemoveSurroundAreaMeasurementsAndRelatedDataBlock(private val measurements: List<SurroundAreaMeasurementEntity>) :
    Function3<EntityBox<SurroundAreaMeasurementEntity>, EntityBox<SurroundAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>,
    ): Boolean {
        // An empty list reports false with nothing changed.
        if (measurements.isEmpty()) return false

        // Projects are fetched before anything is deleted. Using distinct means three measurements
        // in one project yield a single id.
        val projects = projectBox.getByIds(measurements.map { it.project.targetId() }.distinct())
        // Removes the points that belong to any of the given measurements
        MiscUtils.removeWhereOneOf(SurroundAreaMeasurementPointEntityMeta.measurementId, measurements.map { it.id }.toLongArray(),
            surroundAreaMeasurementPointBox)

        surroundAreaMeasurementBox.removeAll(measurements)

        // Each project's list is pruned in memory, then all projects are written back together.
        projects.forEach { project ->
            project.surroundAreaMeasurements.removeAll(RemoveSurroundAreaMeasurementsAndRelatedDataFilter(measurements = measurements))
        }

        projectBox.putAll(projects)

        return true
    }
}
