/*
 * Finds one grid measurement whose uuid property equals the given uuid by handing the property,
 * the value and the measurement box to MiscUtils.fetchResult; the point and project boxes are
 * unused.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement by uuid lambda
 */
class GetGridMeasurementByUuidLambda(
    private val uuid: String
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): GridMeasurementEntity? {
        // The result is nullable, so callers must handle the case where no measurement carries
        // this uuid.
        return MiscUtils.fetchResult(GridMeasurementEntity_.uuid, uuid, gridMeasurementBox)
    }
}
