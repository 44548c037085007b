/*
 * Looks up one A-B curve measurement by primary key; of the three boxes passed in, only the
 * measurement box is read.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения A-B кривой по ID
 */
internal class GetABCurveMeasurementByIdLambda(private val id: Long) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, ABCurveMeasurementEntity?> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>, 
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): ABCurveMeasurementEntity? {
        // Ids of zero or below return null without touching the box; for a positive id, Box.get
        // returns null when no row has it.
        return if (id > 0) abCurveMeasurementBox[id] else null
    }
}
