/*
 * Deletes a batch of AB curve measurement rows in one call, and leaves their points and project
 * list entries as they are.
 */
package com.valledor.rtksurvey.repository

import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity
import io.objectbox.Box

internal class RemoveABCurveMeasurementsBlock(
    private val measurements: List<ABCurveMeasurementEntity>
) : (Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        measurementBox: Box<ABCurveMeasurementEntity>,
        pointBox: Box<ABCurveMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        // Returns Unit, so the caller receives no count or success flag.
        return measurementBox.remove(measurements)
    }
}
