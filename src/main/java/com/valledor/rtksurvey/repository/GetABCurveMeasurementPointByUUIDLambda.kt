package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntityInfo
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения точки A-B кривой по UUID
 */
internal class GetABCurveMeasurementPointByUUIDLambda(private val uuid: String) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, ABCurveMeasurementPointEntity?> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): ABCurveMeasurementPointEntity? {
        // Matches on the point uuid property. A null from fetchResult passes through the nullable
        // cast as null, and fetchResult decides which row is returned if a UUID repeats.
        return MiscUtils.fetchResult(
            ABCurveMeasurementPointEntityInfo.uuidProperty, uuid, abCurveMeasurementPointBox
        ) as ABCurveMeasurementPointEntity?
    }
}
