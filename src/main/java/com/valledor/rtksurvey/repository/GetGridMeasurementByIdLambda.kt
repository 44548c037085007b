/*
 * Loads a single grid measurement by its numeric id, guarding against non-positive ids before
 * touching the box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement by id lambda
 */
class GetGridMeasurementByIdLambda(
    private val id: Long
) : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, GridMeasurementEntity?> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): GridMeasurementEntity? {
        // For example, id 0 or -3 returns null at once, while id 5 with nothing stored also ends
        // as null from Box.get.
        return if (id > 0) {
            gridMeasurementBox.get(id)
        } else {
            null
        }
    }
}
