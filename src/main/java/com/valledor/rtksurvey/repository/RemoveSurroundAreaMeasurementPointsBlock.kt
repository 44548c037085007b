package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

/**
 * Bulk-deletes the given points only, leaving the parents' lists untouched. It returns Unit, so
 * callers get no success flag.
 */
internal class RemoveSurroundAreaMeasurementPointsBlock(private val points: List<SurroundAreaMeasurementPointEntity>) :
    Function3<EntityBox<SurroundAreaMeasurementEntity>, EntityBox<SurroundAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Unit> {
    override fun invoke(
        p1: EntityBox<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
        p3: EntityBox<ProjectEntity>,
    ) {
        surroundAreaMeasurementPointBox.removeAll(points)
    }
}
