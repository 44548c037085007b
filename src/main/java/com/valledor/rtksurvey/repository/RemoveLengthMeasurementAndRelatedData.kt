/*
 * Deletes one length measurement together with all its points and unlinks it from its owning
 * project, as a function over the three boxes. When the project behind the measurement's project
 * relation is missing, it returns false and changes nothing; otherwise it returns true.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity

class RemoveLengthMeasurementAndRelatedData(private val measurement: LengthMeasurementEntity) :
        (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
                        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        val projectEntity = projectBox.get(measurement.project.targetId)
        return if (projectEntity != null) {
            // The query removes every point whose measurementId equals this measurement's id, and
            // use closes the query afterwards.
            lengthMeasurementPointBox
                .query(LengthMeasurementPointEntity_.measurementId.equal(measurement.id)).build().use { it.remove() }
            lengthMeasurementBox.remove(measurement)
            projectEntity.lengthMeasurements.remove(measurement)
            // Putting the project stores its shortened lengthMeasurements relation, so the project
            // no longer links to the deleted measurement.
            projectBox.put(projectEntity)
            true
        } else {
            false
        }
    }

}
