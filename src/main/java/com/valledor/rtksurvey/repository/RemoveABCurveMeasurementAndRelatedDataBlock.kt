/*
 * Deletes one AB curve measurement along with the points whose measurementId matches its id. It
 * then drops the measurement from its project's abCurveMeasurements list and saves that project.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementAndRelatedDataBlock(
    private val measurement: ABCurveMeasurementEntity
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // Runs first, so if the owning project cannot be loaded the block returns false before
        // anything is deleted.
        val project = projectBox.get(measurement.project.targetId) ?: return false
        pointBox.query(ABCurveMeasurementPointEntity_.measurementId.eq(measurement.id))
            .build()
            .use { it.remove() }
        // The measurement row is removed before its project entry, and the project is then re-put
        // so that the pruned relation list is stored.
        measurementBox.remove(measurement)
        project.abCurveMeasurements.remove(measurement)
        projectBox.put(project)
        return true
    }
}
