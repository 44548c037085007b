package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import com.valledor.appmodule.entity.MiscUtils
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement by uuid lambda
 */
class GetGridMeasurementByUuidLambda(
    private val uuid: String
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): GridMeasurementEntity? {
        // Matches on the uuid field through MiscUtils.fetchResult; the single nullable result is
        // passed straight back to the caller unchanged.
        return MiscUtils.fetchResult(GridMeasurementEntity2.uuid, uuid, gridMeasurementBox)
    }
}
