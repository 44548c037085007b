/*
 * Loads every A-B curve measurement whose projectId equals the given id, querying only the
 * measurement box of the three it is handed.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения всех A-B кривых по ID проекта
 */
internal class GetABCurveMeasurementsByProjectIdLambda(private val projectId: Long) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, List<ABCurveMeasurementEntity>> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): List<ABCurveMeasurementEntity> {
        // find gives an empty list, not null, when no measurement carries this projectId, whether
        // or not such a project exists.
        return abCurveMeasurementBox.query(
            ABCurveMeasurementEntity_.projectId.equal(projectId)
        ).build().find()
    }
}
