/*
 * Returns every stored grid measurement straight from the measurement box; the point and project
 * boxes are accepted only to match the three-box signature.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Get all grid measurements lambda
 */
object GetAllGridMeasurementsLambda : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, List<GridMeasurementEntity>> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): List<GridMeasurementEntity> {
        // Box.all loads the whole table into one list.
        return gridMeasurementBox.all
    }
}
