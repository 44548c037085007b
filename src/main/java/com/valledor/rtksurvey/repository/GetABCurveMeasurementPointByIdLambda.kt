package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения точки A-B кривой по ID
 */
internal class GetABCurveMeasurementPointByIdLambda(private val id: Long) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, ABCurveMeasurementPointEntity?> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): ABCurveMeasurementPointEntity? {
        // Zero and negative ids return null without reading the point box, so only positive ids
        // are looked up.
        return if (id > 0) abCurveMeasurementPointBox[id] else null
    }
}
