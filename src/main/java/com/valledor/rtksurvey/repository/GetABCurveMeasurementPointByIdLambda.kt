/*
 * Looks up one A-B curve point by primary key; of the three boxes passed in, only the point box is
 * read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения точки A-B кривой по ID
 */
internal class GetABCurveMeasurementPointByIdLambda(private val id: Long) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, ABCurveMeasurementPointEntity?> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): ABCurveMeasurementPointEntity? {
        // A non-positive id returns null before any read; a positive id with no stored point also
        // yields null from Box.get.
        return if (id > 0) abCurveMeasurementPointBox[id] else null
    }
}
