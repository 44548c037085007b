/*
 * Loads all A-B curve measurements of a project named by UUID: the UUID is resolved to a project
 * through the project box, and that project's numeric id filters the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_

/**
 * Лямбда для получения всех A-B кривых по UUID проекта
 */
internal class GetABCurveMeasurementsByProjectUUIDLambda(private val projectUUID: String) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, List<ABCurveMeasurementEntity>> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): List<ABCurveMeasurementEntity> {
        // Null here means no project carries this UUID.
        val project = MiscUtils.fetchResult(
            ProjectEntity_.uuid, projectUUID, projectBox
        )
        
        return if (project != null) {
            abCurveMeasurementBox.query(
                ABCurveMeasurementEntity_.projectId.equal(project.id)
            ).build().find()
        } else {
            // An unknown UUID and a project with no measurements both produce an empty list, never
            // null.
            emptyList()
        }
    }
}
