package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntityInfo
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения всех точек A-B кривой по ID кривой
 */
internal class GetAllPointsForABCurveMeasurementLambda(private val measurementId: Long) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, List<ABCurveMeasurementPointEntity>> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): List<ABCurveMeasurementPointEntity> {
        // Points are filtered by their owning measurementId and ordered by sequenceNumber. Callers
        // therefore get them in sequence-number order rather than storage order.
        return abCurveMeasurementPointBox.query(
            ABCurveMeasurementPointEntityInfo.measurementIdProperty.equal(measurementId)
        ).order(ABCurveMeasurementPointEntityInfo.sequenceNumberProperty, 0)
        .build().find()
    }
}
