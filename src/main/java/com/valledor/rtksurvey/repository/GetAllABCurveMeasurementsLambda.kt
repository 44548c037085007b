/*
 * Returns every stored A-B curve measurement, regardless of project, reading only the measurement
 * box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения всех A-B кривых
 */
internal object GetAllABCurveMeasurementsLambda : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, List<ABCurveMeasurementEntity>> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): List<ABCurveMeasurementEntity> {
        // Box.getAll loads all rows into memory at once, so the list grows with the whole table;
        // an empty box gives an empty list.
        return abCurveMeasurementBox.all
    }
}
