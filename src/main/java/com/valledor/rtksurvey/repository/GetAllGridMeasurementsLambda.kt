package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Get all grid measurements lambda
 */
object GetAllGridMeasurementsLambda : Function3<EntityBox<GridMeasurementEntity>, EntityBox<*>, EntityBox<*>, List<GridMeasurementEntity>> {
    override fun invoke(
        gridMeasurementBox: EntityBox<GridMeasurementEntity>,
        gridMeasurementPointBox: EntityBox<*>,
        projectBox: EntityBox<*>
    ): List<GridMeasurementEntity> {
        // Returns every stored grid measurement; the point and project boxes only fill the shared
        // three-box signature.
        return gridMeasurementBox.findAll()
    }
}
