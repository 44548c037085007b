package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения всех A-B кривых
 */
internal object GetAllABCurveMeasurementsLambda : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, List<ABCurveMeasurementEntity>> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): List<ABCurveMeasurementEntity> {
        // Loads every measurement of every project at once. The project-scoped lambdas avoid
        // loading curves that belong to other projects.
        return abCurveMeasurementBox.all
    }
}
