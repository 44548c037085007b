/*
 * Deletes a batch of measurements, every point attached to them, and their entries in the owning
 * projects' lists. An empty batch returns false before any store access. Otherwise the result is
 * always true, however many projects were loaded.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_

internal class RemoveSurroundAreaMeasurementsAndRelatedDataBlock(private val measurements: List<SurroundAreaMeasurementEntity>) :
    Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ): Boolean {
        if (measurements.isEmpty()) return false

        // Project ids are deduplicated, so measurements in projects 5, 5 and 7 load projects [5,
        // 7] and each project is saved once.
        val projects = projectBox.get(measurements.map { it.project.targetId }.distinct())
        // Removes the points that belong to any of the given measurements
        MiscUtils.invokeWithLongs(SurroundAreaMeasurementPointEntity_.measurementId, measurements.map { it.id }.toLongArray(),
            surroundAreaMeasurementPointBox)

        surroundAreaMeasurementBox.remove(measurements)

        projects.forEach { project ->
            project.surroundAreaMeasurements.removeAll(RemoveSurroundAreaMeasurementsAndRelatedDataFilter(measurements = measurements))
        }

        // Saving the projects writes back the measurement lists that the filter trimmed.
        projectBox.put(projects)

        return true
    }
}
