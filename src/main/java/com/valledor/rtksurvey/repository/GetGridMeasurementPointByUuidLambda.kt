package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import com.valledor.appmodule.entity.GridMeasurementPointEntityTable
import com.valledor.appmodule.entity.MiscUtils
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement point by uuid lambda
 */
class GetGridMeasurementPointByUuidLambda(
    private val uuid: String
) : Function3<EntityBox<*>, EntityBox<GridMeasurementPointEntity>, EntityBox<*>, GridMeasurementPointEntity?> {
    override fun invoke(
        gridMeasurementBox: EntityBox<*>,
        gridMeasurementPointBox: EntityBox<GridMeasurementPointEntity>,
        projectBox: EntityBox<*>
    ): GridMeasurementPointEntity? {
        // Point lookups use GridMeasurementPointEntityTable.uuid against the point box; the
        // measurement and project boxes are unused and only fill the shared signature.
        return MiscUtils.fetchResult(GridMeasurementPointEntityTable.uuid, uuid, gridMeasurementPointBox)
    }
}
