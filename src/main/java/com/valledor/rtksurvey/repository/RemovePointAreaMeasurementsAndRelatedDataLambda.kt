/*
 * Deletes a batch of area measurements and the points that reference them, removes their entries
 * from the owning projects' lists, and then saves those projects. Projects are loaded once per
 * distinct target id before anything is removed. An empty batch returns false with no changes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity_
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementsAndRelatedDataLambda(
    private val measurements: List<PointAreaMeasurementEntity>
) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        if (measurements.isEmpty()) return false
        // Projects are fetched before the removals so that they are on hand for the list cleanup
        // below.
        val projects = projectBox.get(measurements.map { it.project.targetId }.distinct())
        // Passes the measurementId property, every measurement id as a LongArray and the point box
        // to MiscUtils.invokeWithLongs.
        MiscUtils.invokeWithLongs(
            PointAreaMeasurementPointEntity_.measurementId,
            measurements.map { it.id }.toLongArray(),
            pointAreaMeasurementPointBox
        )
        pointAreaMeasurementBox.remove(measurements)
        projects.forEach {
            // Each project's list is filtered with RemoveMeasurementsPredicate, which matches by
            // membership in the removed batch.
            it.pointAreaMeasurements.removeAll(
                RemoveMeasurementsPredicate(measurements)
            )
        }
        // Saving the projects writes the trimmed lists back.
        projectBox.put(projects)
        return true
    }

}
