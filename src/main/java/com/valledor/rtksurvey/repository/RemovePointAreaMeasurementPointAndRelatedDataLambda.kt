/*
 * Deletes one area measurement point, drops it from its parent measurement's points list and saves
 * the parent. It returns false and deletes nothing when the parent can't be loaded.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import kotlin.jvm.functions.Function3

internal class RemovePointAreaMeasurementPointAndRelatedDataLambda(
    private val point: PointAreaMeasurementPointEntity
) : Function3<Box<PointAreaMeasurementEntity>, Box<PointAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        pointAreaMeasurementBox: Box<PointAreaMeasurementEntity>,
        pointAreaMeasurementPointBox: Box<PointAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // The parent is read through the point's measurement target id, and a missing parent stops
        // the whole operation before any removal.
        val measurement = pointAreaMeasurementBox.get(point.measurement.targetId) ?: return false
        pointAreaMeasurementPointBox.remove(point)
        measurement.points.remove(point)
        // Putting the parent persists the shortened points list.
        pointAreaMeasurementBox.put(measurement)
        return true
    }

}
