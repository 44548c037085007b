package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения количества A-B кривых
 */
internal object GetABCurveMeasurementCountLambda : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, Int> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): Int {
        // Counts measurements across all projects. The Long count is narrowed with toInt(), so a
        // total above Int.MAX_VALUE would not survive the conversion.
        return abCurveMeasurementBox.count(0L).toInt()
    }
}
