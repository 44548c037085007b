/*
 * Returns the total number of stored A-B curve measurements, reading only the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения количества A-B кривых
 */
internal object GetABCurveMeasurementCountLambda : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, Int> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): Int {
        // In ObjectBox a maxCount of 0 means no upper limit, so every row is counted before the
        // Long is narrowed to Int.
        return abCurveMeasurementBox.count(0L).toInt()
    }
}
