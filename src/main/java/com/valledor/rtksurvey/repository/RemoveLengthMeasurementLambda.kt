package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Removes only the measurement itself. Its points in the point box are not touched here, and the
 * Boolean comes straight from remove.
 */
internal class RemoveLengthMeasurementLambda(
    private val measurement: LengthMeasurementEntity
) : (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Boolean {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Boolean =
        lengthMeasurementBox.remove(measurement)
}
