package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementByIdLambda(private val id: Long) :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> LengthMeasurementEntity? {

    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) : LengthMeasurementEntity? {
        // Ids of zero or below never reach the box and yield null directly.
        return when(id > 0) {
            true -> lengthMeasurementBox.get(id)
            else -> null
        }
    }
}
