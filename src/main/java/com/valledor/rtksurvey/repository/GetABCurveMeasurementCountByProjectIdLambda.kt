package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntityInfo
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения количества A-B кривых по ID проекта
 */
internal class GetABCurveMeasurementCountByProjectIdLambda(private val projectId: Long) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, Int> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): Int {
        // Counts only measurements whose projectId equals the given id. The Long count is narrowed
        // to Int with toInt().
        return abCurveMeasurementBox.query(
            ABCurveMeasurementEntityInfo.projectIdProperty.equal(projectId)
        ).build().count().toInt()
    }
}
