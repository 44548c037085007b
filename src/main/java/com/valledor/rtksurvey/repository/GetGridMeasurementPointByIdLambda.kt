/*
 * Loads a single grid measurement point by its numeric id from the point box, guarding against
 * non-positive ids first.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementPointEntity
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement point by id lambda
 */
class GetGridMeasurementPointByIdLambda(
    private val id: Long
) : Function3<Box<*>, Box<GridMeasurementPointEntity>, Box<*>, GridMeasurementPointEntity?> {
    override fun invoke(
        gridMeasurementBox: Box<*>,
        gridMeasurementPointBox: Box<GridMeasurementPointEntity>,
        projectBox: Box<*>
    ): GridMeasurementPointEntity? {
        // For example, id 0 or -2 returns null at once, while id 8 with nothing stored also ends
        // as null from Box.get.
        return if (id > 0) {
            gridMeasurementPointBox.get(id)
        } else {
            null
        }
    }
}
