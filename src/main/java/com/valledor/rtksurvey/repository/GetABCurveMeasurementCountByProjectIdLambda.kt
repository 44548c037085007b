/*
 * Counts the A-B curve measurements whose projectId equals the given value, using only the
 * measurement box of the three it receives.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения количества A-B кривых по ID проекта
 */
internal class GetABCurveMeasurementCountByProjectIdLambda(private val projectId: Long) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, Int> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): Int {
        // Counts in the database without loading entities and gives 0 for an id that no
        // measurement references; Long.toInt is exact only while the count fits in an Int.
        return abCurveMeasurementBox.query(
            ABCurveMeasurementEntity_.projectId.equal(projectId)
        ).build().count().toInt()
    }
}
