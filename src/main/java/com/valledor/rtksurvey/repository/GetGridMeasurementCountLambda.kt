package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement count lambda
 */
object GetGridMeasurementCountLambda : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, Int> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): Int {
        // Counts grid measurements across all projects; the 0L argument is passed as given and the
        // result narrowed to Int.
        return gridMeasurementBox.count(0L).toInt()
    }
}
