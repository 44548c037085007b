/*
 * Deletes one area measurement along with its point rows and unlinks it from its owning project,
 * working only on the three boxes passed to invoke. It returns false and changes nothing when the
 * owning project can't be loaded.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementAndRelatedDataLambda(
    private val measurement: PointAreaMeasurementEntity
) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // The project is loaded first, so a measurement whose project target is missing is left in
        // place.
        val project = projectBox.get(measurement.project.targetId) ?: return false
        // Points are selected by a query on measurementId equal to this measurement's id and
        // removed in bulk, and use closes the query afterwards.
        pointAreaMeasurementPointBox
            .query(PointAreaMeasurementPointEntity_.measurementId.equal(measurement.id))
            .build()
            .use { it.remove() }
        pointAreaMeasurementBox.remove(measurement)
        project.pointAreaMeasurements.remove(measurement)
        // The relation list change is written to the store only when the project is put back.
        projectBox.put(project)
        return true
    }

}
