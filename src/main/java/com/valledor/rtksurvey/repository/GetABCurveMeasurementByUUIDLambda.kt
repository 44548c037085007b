package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ABCurveMeasurementEntity
import com.valledor.appmodule.entity.ABCurveMeasurementEntity_
import com.valledor.appmodule.entity.ABCurveMeasurementPointEntity
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Лямбда для получения A-B кривой по UUID
 */
internal class GetABCurveMeasurementByUUIDLambda(private val uuid: String) : 
    Function3<Box<ABCurveMeasurementEntity>, Box<ABCurveMeasurementPointEntity>, Box<ProjectEntity>, ABCurveMeasurementEntity?> {
    override fun invoke(abCurveMeasurementBox: Box<ABCurveMeasurementEntity>,
                       abCurveMeasurementPointBox: Box<ABCurveMeasurementPointEntity>,
                       projectBox: Box<ProjectEntity>): ABCurveMeasurementEntity? {
        // Matches on the uuid property. A null from fetchResult is returned
        // as null, and fetchResult decides which row is returned if a UUID repeats.
        return MiscUtils.fetchResult(
            ABCurveMeasurementEntity_.uuid, uuid, abCurveMeasurementBox
        )
    }
}
