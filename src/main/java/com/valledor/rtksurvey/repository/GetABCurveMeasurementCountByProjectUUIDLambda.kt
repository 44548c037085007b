/*
 * Counts the A-B curve measurements of a project given by UUID: the project box resolves the UUID
 * to a project, whose numeric id then filters the measurement box.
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
 * Лямбда для получения количества A-B кривых по UUID проекта
 */
internal class GetABCurveMeasurementCountByProjectUUIDLambda(private val projectUUID: String) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, Int> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): Int {
        // A null here means no project carries this UUID.
        val project = MiscUtils.fetchResult(
            ProjectEntity_.uuid, projectUUID, projectBox
        )
        
        return if (project != null) {
            abCurveMeasurementBox.query(
                ABCurveMeasurementEntity_.projectId.equal(project.id)
            ).build().count().toInt()
        } else {
            // An unknown UUID yields 0, the same as a known project with no measurements, so the
            // two cases cannot be told apart from this value.
            0
        }
    }
}
