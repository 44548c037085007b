/*
 * Finds one length measurement whose uuid equals the string given at construction, through the
 * same MiscUtils.fetchResult call that the other single-property lookups use.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementByUUIDLambda (private val uuid: String)
    : (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> LengthMeasurementEntity? {
        /**
         * The uuid goes to fetchResult unchanged, and a null from it is returned as the result.
         */
        override fun invoke(
            lengthMeasurementBox: Box<LengthMeasurementEntity>,
            lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
            projectBox: Box<ProjectEntity>
        ): LengthMeasurementEntity? =
            MiscUtils.fetchResult(LengthMeasurementEntity_.uuid, uuid, lengthMeasurementBox)
    }
