/*
 * Deletes only the given AB curve measurement row. Its points and its project's list entry stay as
 * they are, unlike in the AndRelatedData variant.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementBlock(
    private val measurement: ABCurveMeasurementEntity
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // Passes on whatever Boolean Box.remove reports for this entity.
        return measurementBox.remove(measurement)
    }
}
