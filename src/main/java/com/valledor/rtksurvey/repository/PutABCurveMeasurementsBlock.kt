/*
 * Stores a list of AB curve measurements when invoked with the measurement, point and project
 * boxes, in that order, and ignores the last two.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class PutABCurveMeasurementsBlock(
    private val measurements: List<ABCurveMeasurementEntity>
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // Writes the whole list in a single Box.put call, and leaves points and project relations
        // untouched.
        return measurementBox.put(measurements)
    }
}
