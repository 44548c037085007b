/*
 * Deletes a single point row and nothing else, so its parent measurement's points list is not
 * touched. The result is Box.remove's Boolean for this entity, and the two unused boxes are there
 * only to match the shared three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementPointBlock(private val point: SurroundAreaMeasurementPointEntity) :
    Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Boolean> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ): Boolean {
        return surroundAreaMeasurementPointBox.remove(point)
    }
}
