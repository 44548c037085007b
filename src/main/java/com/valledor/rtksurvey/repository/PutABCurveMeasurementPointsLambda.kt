/*
 * Stores a list of A-B curve points through the point box in one call, returning nothing.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для сохранения списка точек A-B кривой
 */
internal class PutABCurveMeasurementPointsLambda(private val points: List<ABCurveMeasurementPointEntity>) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, Unit> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>) {
        // ObjectBox writes the whole collection in one transaction and sets new ids on points with
        // id 0; those ids are visible only on the entities.
        abCurveMeasurementPointBox.put(points)
    }
}
