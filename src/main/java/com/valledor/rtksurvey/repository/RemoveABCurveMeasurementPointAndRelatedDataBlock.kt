/*
 * Deletes one AB curve point, then removes it from its parent measurement's points list and saves
 * that measurement.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementPointAndRelatedDataBlock(
    private val point: ABCurveMeasurementPointEntity
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // If the parent measurement cannot be loaded, the block returns false and the point is not
        // deleted.
        val measurement = measurementBox.get(point.measurement.targetId) ?: return false
        pointBox.remove(point)
        measurement.points.remove(point)
        // Re-puts the measurement so its pruned points relation is stored along with it.
        measurementBox.put(measurement)
        return true
    }
}
