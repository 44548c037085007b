package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntityInfo
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo

/**
 * Лямбда для получения всех A-B кривых по UUID проекта
 */
internal class GetABCurveMeasurementsByProjectUUIDLambda(private val projectUUID: String) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, List<ABCurveMeasurementEntity>> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): List<ABCurveMeasurementEntity> {
        // Measurements reference projects only by numeric id, so the project is looked up by UUID
        // first and its id is used as the filter.
        val project = MiscUtils.fetchResult(
            ProjectEntityInfo.uuidProperty, projectUUID, projectBox
        ) as ProjectEntity?
        
        return if (project != null) {
            abCurveMeasurementBox.query(
                ABCurveMeasurementEntityInfo.projectIdProperty.equal(project.id)
            ).build().find()
        } else {
            // An unknown project UUID yields an empty list rather than null or an error.
            emptyList()
        }
    }
}
