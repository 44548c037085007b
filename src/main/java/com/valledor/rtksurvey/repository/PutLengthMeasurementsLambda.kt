package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Writes the list with one putAll. Unlike the single put, it returns no Long for any measurement.
 */
internal class PutLengthMeasurementsLambda(
    private val measurements: List<LengthMeasurementEntity>
) : (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Unit {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Unit {
        lengthMeasurementBox.putAll(measurements)
    }
}
