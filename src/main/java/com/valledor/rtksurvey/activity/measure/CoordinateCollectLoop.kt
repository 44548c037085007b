/*
 * Collects a coordinate StateFlow into a CoordinateChangeCollector for the activity.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.manager.Coordinate
import kotlinx.coroutines.flow.StateFlow

class CoordinateCollectLoop(
    private val flow: StateFlow<Coordinate>,
    private val condition: (CoordinateDisplayFormatEnum) -> Boolean,
    private val activity: PointMeasurementActivity
) {
    /**
     * A StateFlow collect never completes, so this call suspends until its coroutine is cancelled.
     */
    suspend fun collectCoordinates() {
        flow.collect(CoordinateChangeCollector(condition, activity))
    }
}
