package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntity_
import com.valledor.appmodule.entity.MiscUtils
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement point by uuid lambda
 */
class GetGridMeasurementPointByUuidLambda(
    private val uuid: String
) : Function3<Box<*>, Box<GridMeasurementPointEntity>, Box<*>, GridMeasurementPointEntity?> {
    override fun invoke(
        gridMeasurementBox: Box<*>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<*>
    ): GridMeasurementPointEntity? {
        // Point lookups use GridMeasurementPointEntity_.uuid against the point box; the
        // measurement and project boxes are unused and only fill the shared signature.
        return MiscUtils.fetchResult(GridMeasurementPointEntity_.uuid, uuid, gridMeasurementPointBox)
    }
}
