/*
 * Deletes a batch of grid points and strips them from the points lists of every measurement they
 * refer to, then saves those measurements in one put. An empty input returns false at once;
 * otherwise it returns true.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class RemoveGridMeasurementPointsAndRelatedDataBlock(
    private val points: List<GridMeasurementPointEntity>
) : (Box<GridMeasurementEntity>, Box<GridMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override operator fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        if (points.isEmpty()) {
            return false
        }
        // Shared parents are loaded once: points referring to measurements 5, 5 and 7 give the ids
        // [5, 7], so two measurements are loaded.
        val measurements = gridMeasurementBox.get(points.map { it.measurement.targetId }.distinct())
        gridMeasurementPointBox.remove(points)
        // The filter matches list entries with contains, so it relies on the point entity's
        // equality.
        measurements.forEach { it.points.removeAll(RemoveGridMeasurementPointsFilter(points)) }
        gridMeasurementBox.put(measurements)
        return true
    }
}
