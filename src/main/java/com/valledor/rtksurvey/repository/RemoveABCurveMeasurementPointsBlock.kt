/*
 * Deletes a batch of AB curve point rows in one call, without updating the points lists of their
 * parent measurements.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementPointsBlock(
    private val points: List<ABCurveMeasurementPointEntity>
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        return pointBox.remove(points)
    }
}
