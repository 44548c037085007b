/*
 * Deletes a batch of points and removes them from the points lists of the measurements they belong
 * to. An empty batch returns false without touching the store. Otherwise the result is true no
 * matter how many parents were loaded.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementPointsAndRelatedDataBlock(
    private val points: List<SurroundAreaMeasurementPointEntity>,
) : Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ): Boolean {
        if (points.isEmpty()) return false

        // Parent ids are deduplicated so each measurement is loaded and saved once. For example,
        // points under measurements 3, 3 and 8 give ids [3, 8].
        val measurements = surroundAreaMeasurementBox.get(points.map { it.measurement.targetId }.distinct())
        surroundAreaMeasurementPointBox.remove(points)

        measurements.forEach { surroundAreaMeasurementMeasurement ->
            surroundAreaMeasurementMeasurement.points.removeAll(RemoveSurroundAreaMeasurementPointsAndRelatedDataFilter(points = points))
        }

        surroundAreaMeasurementBox.put(measurements)

        return true
    }
}
