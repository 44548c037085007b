/*
 * Deletes a batch of grid measurements together with their points, then removes the measurements
 * from their projects' gridMeasurements lists. It saves the loaded projects in one put. An empty
 * list returns false before any box is touched; otherwise the result is true.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementsAndRelatedDataBlock(private val measurements: List<GridMeasurementEntity>) :
    (Box<GridMeasurementEntity>, Box<GridMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        if (measurements.isEmpty()) {
            return false
        }
        // Projects are loaded once per distinct id, so two measurements from project 3 and one
        // from project 4 load two projects.
        val projects = projectBox.get(measurements.map { it.project.targetId }.distinct())
        // Handle the points whose measurement id is one of the given measurements' ids
        MiscUtils.invokeWithLongs(
            GridMeasurementPointEntity_.measurementId,
            measurements.map { it.id }.toLongArray(), gridMeasurementPointBox
        )
        // The measurements are deleted after their points are handled.
        gridMeasurementBox.remove(measurements)
        // The loaded projects still list the deleted measurements, so they are filtered out here
        // before the projects are saved.
        projects.forEach { it.gridMeasurements.removeAll(RemoveGridMeasurementsFilter(measurements)) }
        projectBox.put(projects)
        return true
    }

}
