package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения A-B кривой по ID
 */
internal class GetABCurveMeasurementByIdLambda(private val id: Long) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, ABCurveMeasurementEntity?> {
    /**
     * The point and project boxes are not used here; they are accepted only to fit the shared
     * three-box signature.
     */
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>, 
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): ABCurveMeasurementEntity? {
        // Zero and negative ids return null without reading the box, so only positive ids are
        // looked up.
        return if (id > 0) abCurveMeasurementBox[id] else null
    }
}
