package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementPointByIdLambda(private val id: Long) :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> LengthMeasurementPointEntity? {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) :  LengthMeasurementPointEntity? {

        // Non-positive ids return null without touching the point box. Only positive ids are
        // passed to get.
        return when(id > 0) {
            true -> lengthMeasurementPointBox.get(id)
            else -> null
        }
    }
}
