/*
 * Deletes a batch of measurement rows only and leaves their points and the projects' measurement
 * lists as they are. Box.remove on a list returns nothing, so this block returns Unit rather than
 * a success flag.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementsBlock(private val measurements: List<SurroundAreaMeasurementEntity>) :
    Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Unit> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ) {
        surroundAreaMeasurementBox.remove(measurements)
    }
}
