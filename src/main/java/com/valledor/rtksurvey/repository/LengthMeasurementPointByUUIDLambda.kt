package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementPointTable
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Finds one point by its uuid column through MiscUtils.fetchResult. Only the point box is read,
 * and callers must handle a null result.
 */
internal class LengthMeasurementPointByUUIDLambda (private val uuid : String) :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> LengthMeasurementPointEntity? {
    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): LengthMeasurementPointEntity? =
        MiscUtils.fetchResult(LengthMeasurementPointTable.uuidProperty, uuid, lengthMeasurementPointBox)
}
