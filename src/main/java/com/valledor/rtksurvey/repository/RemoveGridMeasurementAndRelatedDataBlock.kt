/*
 * Deletes one grid measurement together with every point whose measurementId equals its id. It
 * also drops the measurement from its owning project's gridMeasurements and saves that project. If
 * no project is stored under the measurement's project id, it deletes nothing and returns false.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity_

internal class RemoveGridMeasurementAndRelatedDataBlock(
    private val measurement: GridMeasurementEntity
) : (Box<GridMeasurementEntity>, Box<GridMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // Looked up before any deletion, so a missing project leaves the points and the
        // measurement in place.
        val project = projectBox.get(measurement.project.targetId)
        return if (project != null) {
            // Delete every point that belongs to this measurement
            gridMeasurementPointBox.query(
                GridMeasurementPointEntity_.measurementId.equal(
                    measurement.id
                )
            )
                .build()
                .use { it.remove() }
            // Deleting the entity does not change the project's in-memory list, so the next two
            // steps detach it and persist the project.
            gridMeasurementBox.remove(measurement)
            project.gridMeasurements.remove(measurement)
            projectBox.put(project)
            true
        } else {
            false
        }
    }

}
