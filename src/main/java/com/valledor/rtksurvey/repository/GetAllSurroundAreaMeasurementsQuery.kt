package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity

internal class GetAllSurroundAreaMeasurementsQuery
    : Function3<EntityBox<SurroundAreaMeasurementEntity>,
        EntityBox<*>,
        EntityBox<*>, List<SurroundAreaMeasurementEntity>> {
    // Returns every measurement with no project filter. The point and project boxes are ignored.
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox : EntityBox<*>,
            projectBox : EntityBox<*>
            ): List<SurroundAreaMeasurementEntity> {
        return surroundAreaMeasurementBox.getAll()
    }
}
