package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntityInfo
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo

/**
 * Лямбда для получения количества A-B кривых по UUID проекта
 */
internal class GetABCurveMeasurementCountByProjectUUIDLambda(private val projectUUID: String) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, Int> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): Int {
        // Measurements store projectId rather than the project UUID, so the UUID is first resolved
        // to a project to get its numeric id.
        val project = MiscUtils.fetchResult(
            ProjectEntityInfo.uuidProperty, projectUUID, projectBox
        ) as ProjectEntity?
        
        return if (project != null) {
            abCurveMeasurementBox.query(
                ABCurveMeasurementEntityInfo.projectIdProperty.equal(project.id)
            ).build().count().toInt()
        } else {
            // An unknown project UUID gives a count of zero rather than an error.
            0
        }
    }
}
