package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntityInfo
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения A-B кривой по UUID
 */
internal class GetABCurveMeasurementByUUIDLambda(private val uuid: String) : 
    Function3<EntityBox<ABCurveMeasurementEntity>, EntityBox<ABCurveMeasurementPointEntity>, EntityBox<ProjectEntity>, ABCurveMeasurementEntity?> {
    override fun invoke(abCurveMeasurementBox: EntityBox<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: EntityBox<ABCurveMeasurementPointEntity>,
                       projectBox: EntityBox<ProjectEntity>): ABCurveMeasurementEntity? {
        // Matches on the uuid property. A null from fetchResult passes through the nullable cast
        // as null, and fetchResult decides which row is returned if a UUID repeats.
        return MiscUtils.fetchResult(
            ABCurveMeasurementEntityInfo.uuidProperty, uuid, abCurveMeasurementBox
        ) as ABCurveMeasurementEntity?
    }
}
