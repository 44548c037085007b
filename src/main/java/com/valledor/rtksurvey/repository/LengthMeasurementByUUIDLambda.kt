package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementTable
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

/**
 * Same shape as the name lookup but keyed on the uuid column. The result is nullable, so callers
 * must handle null.
 */
internal class LengthMeasurementByUUIDLambda (private val uuid: String)
    : (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> LengthMeasurementEntity? {
        override fun invoke(
            lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
            lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
            projectBox: EntityBox<ProjectEntity>
        ): LengthMeasurementEntity? =
            MiscUtils.fetchResult(LengthMeasurementTable.uuidProperty, uuid, lengthMeasurementBox)
    }
