package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Takes all three boxes, like every lambda here, so callers can run any of them the same way. Only
 * the measurement box is read, with no filter.
 */
internal object AllLengthMeasurementsLambda :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> List<LengthMeasurementEntity> {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<LengthMeasurementEntity> {
        return lengthMeasurementBox.getAll()
    }
}
