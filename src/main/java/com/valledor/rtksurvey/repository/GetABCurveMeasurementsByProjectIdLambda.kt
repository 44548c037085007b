package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntityInfo
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения всех A-B кривых по ID проекта
 */
internal class GetABCurveMeasurementsByProjectIdLambda(private val projectId: Long) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, List<ABCurveMeasurementEntity>> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): List<ABCurveMeasurementEntity> {
        // No ordering is set, so the measurements come back in whatever order the query yields.
        // Callers needing a stable order must sort them.
        return abCurveMeasurementBox.query(
            ABCurveMeasurementEntityInfo.projectIdProperty.equal(projectId)
        ).build().find()
    }
}
