/*
 * Stores one A-B curve measurement through the measurement box and returns its id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для сохранения A-B кривой
 */
internal class PutABCurveMeasurementLambda(private val measurement: ABCurveMeasurementEntity) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, Long> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): Long {
        // An entity id of 0 inserts a new row and writes the assigned id back into the entity; any
        // other id overwrites that row.
        return abCurveMeasurementBox.put(measurement)
    }
}
