/*
 * Stores one A-B curve point through the point box and returns its id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для сохранения точки A-B кривой
 */
internal class PutABCurveMeasurementPointLambda(private val point: ABCurveMeasurementPointEntity) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, Long> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): Long {
        // An id of 0 inserts the point and writes the new id into it; a non-zero id replaces the
        // stored point with that id.
        return abCurveMeasurementPointBox.put(point)
    }
}
