package com.valledor.rtksurvey.repository

import box.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementPointEntity

/**
 * Deletes only this point row. The parent measurement's points list is not updated, and only the
 * point box is used.
 */
internal class RemoveSurroundAreaMeasurementPointBlock(private val point: SurroundAreaMeasurementPointEntity) :
    Function3<EntityBox<SurroundAreaMeasurementEntity>, EntityBox<SurroundAreaMeasurementPointEntity>, EntityBox<ProjectEntity>, Boolean> {
    override fun invoke(
        p1: EntityBox<SurroundAreaMeasurementEntity>,
        surroundAreaMeasurementPointBox: EntityBox<SurroundAreaMeasurementPointEntity>,
        p3: EntityBox<ProjectEntity>,
    ): Boolean {
        return surroundAreaMeasurementPointBox.remove(point)
    }
}
