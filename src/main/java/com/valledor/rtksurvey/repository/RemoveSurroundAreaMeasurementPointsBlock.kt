/*
 * Deletes a batch of point rows only and updates no measurement's points list. Box.remove on a
 * list returns nothing, so this block returns Unit and gives no signal about how many rows
 * existed.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

internal class RemoveSurroundAreaMeasurementPointsBlock(private val points: List<SurroundAreaMeasurementPointEntity>) :
    Function3<Box<SurroundAreaMeasurementEntity>, Box<SurroundAreaMeasurementPointEntity>, Box<ProjectEntity>, Unit> {
    override fun invoke(
        surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: Box<SurroundAreaMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>,
    ) {
        surroundAreaMeasurementPointBox.remove(points)
    }
}
