package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для сохранения точки A-B кривой
 */
internal class PutABCurveMeasurementPointLambda(private val point: ABCurveMeasurementPointEntity) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, Long> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): Long {
        // Returns the Long that put gives back for this point; the measurement and project boxes
        // are not touched.
        return abCurveMeasurementPointBox.put(point)
    }
}
