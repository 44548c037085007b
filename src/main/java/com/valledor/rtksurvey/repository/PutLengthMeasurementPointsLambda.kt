package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Hands the whole list to a single putAll call and returns nothing, so no result per point comes
 * back.
 */
internal class PutLengthMeasurementPointsLambda(
    private val points: List<LengthMeasurementPointEntity>
) : (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Unit {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) {
        lengthMeasurementPointBox.putAll(points)
    }
}
