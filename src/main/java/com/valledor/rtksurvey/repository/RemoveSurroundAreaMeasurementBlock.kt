/*
 * Deletes only the given measurement row and leaves its points and the project's list entry
 * untouched. The Boolean is what Box.remove reports for this one entity. The point and project
 * boxes are taken only to fit the shared three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementBlock(private val measurement: SurroundAreaMeasurementEntity) :
    Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ): Boolean {
        return surroundAreaMeasurementBox.remove(measurement)
    }
}
