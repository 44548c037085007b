/*
 * Counts every grid measurement in the measurement box, with no filter applied.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.GridMeasurementEntity
import kotlin.jvm.functions.Function3

/**
 * Get grid measurement count lambda
 */
object GetGridMeasurementCountLambda : Function3<Box<GridMeasurementEntity>, Box<*>, Box<*>, Int> {
    override fun invoke(
        gridMeasurementBox: Box<GridMeasurementEntity>,
        gridMeasurementPointBox: Box<*>,
        projectBox: Box<*>
    ): Int {
        // A maxCount of 0 tells ObjectBox to apply no upper limit, so all stored measurements are
        // counted.
        return gridMeasurementBox.count(0L).toInt()
    }
}
