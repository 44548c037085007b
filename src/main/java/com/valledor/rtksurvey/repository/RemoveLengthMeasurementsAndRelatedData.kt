/*
 * Deletes a batch of length measurements along with related data and unlinks them from their
 * owning projects. For an empty list it returns false. Otherwise it loads the distinct projects,
 * passes the measurement ids and the points box to MiscUtils.invokeWithLongs, and removes the
 * measurements. It then strips those measurements from each project's lengthMeasurements, saves
 * the projects and returns true.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

class RemoveLengthMeasurementsAndRelatedData(private val measurements: List<LengthMeasurementEntity>) :
        (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
                        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        return if (measurements.isEmpty()) {
            false
        } else {
            // Projects are read before anything is removed, and duplicate project ids collapse, so
            // two measurements in project 7 load that project once.
            val parents = projectBox
                .get(measurements.map { it.project.targetId }.distinct())
            // Remove the points whose measurement id is one of the given measurements' ids
            MiscUtils.invokeWithLongs(
                LengthMeasurementPointEntity_.measurementId,
                measurements.map { it.id }.toLongArray(),
                lengthMeasurementPointBox
            )
            lengthMeasurementBox.remove(measurements)
            for (parent in parents) {
                parent.lengthMeasurements.removeAll(LengthMeasurementInList(measurements))
            }
            // Saving the projects persists their shortened lengthMeasurements relations.
            projectBox.put(parents)
            true
        }
    }
}
