package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения точки A-B кривой по UUID
 */
internal class GetABCurveMeasurementPointByUUIDLambda(private val uuid: String) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, ABCurveMeasurementPointEntity?> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): ABCurveMeasurementPointEntity? {
        // Matches on the point uuid property. A null from fetchResult is returned
        // as null, and fetchResult decides which row is returned if a UUID repeats.
        return MiscUtils.fetchResult(
            ABCurveMeasurementPointEntity_.uuid, uuid, abCurveMeasurementPointBox
        )
    }
}
