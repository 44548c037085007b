/*
 * Deletes one surround-area measurement along with its points and its link from the owning
 * project. The project is loaded by the measurement's to-one target id. If that project is not
 * stored, nothing is deleted and false is returned, so a measurement with no stored project stays
 * in place.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity_

internal class RemoveSurroundAreaMeasurementAndRelatedDataBlock(
    private val measurement: SurroundAreaMeasurementEntity,
) : Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ): Boolean {
        val project = projectBox.get(measurement.project.targetId)

        return if (project != null) {
            // The query is closed by use after it removes every point whose measurementId equals
            // this measurement's id.
            surroundAreaMeasurementPointBox.query(SurroundAreaMeasurementPointEntity_.measurementId.equal(measurement.id)).build().use { it.remove() }
            surroundAreaMeasurementBox.remove(measurement)
            project.surroundAreaMeasurements.remove(measurement)
            projectBox.put(project)
            true
        } else {
            false
        }
    }
}
