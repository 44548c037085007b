package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementsByProjectIdLambda (private val projectId: Long) :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> List<LengthMeasurementEntity> {

    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<LengthMeasurementEntity> {
        // Filters on projectId equality with no ordering set, so callers should not rely on the
        // order of the returned measurements.
        return lengthMeasurementBox.query(LengthMeasurementTable.projectIdProperty.equal(projectId))
            .build().find()
    }
}
