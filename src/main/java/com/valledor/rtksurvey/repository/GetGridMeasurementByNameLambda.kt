package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import com.valledor.appmodule.entity.GridMeasurementEntity2
import com.valledor.appmodule.entity.MiscUtils
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement by name lambda
 */
class GetGridMeasurementByNameLambda(
    private val name: String
) : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): GridMeasurementEntity? {
        // Matches on the name field through MiscUtils.fetchResult; the result is a single nullable
        // entity, so when several share a name at most one comes back.
        return MiscUtils.fetchResult(GridMeasurementEntity2.name, name, gridMeasurementBox)
    }
}
