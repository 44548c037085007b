/*
 * Flow collector that refreshes the activity's coordinate values when its display format passes a
 * filter.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.bean.CoordinateDisplayFormatEnum
import com.valledor.coordsys.manager.Coordinate
import kotlinx.coroutines.flow.FlowCollector

class CoordinateChangeCollector(
    private val condition: (CoordinateDisplayFormatEnum) -> Boolean,
    private val activity: PointMeasurementActivity
) : FlowCollector<Coordinate> {
    override suspend fun emit(value: Coordinate) {
        // The emitted coordinate is not used, and the display format is read on each emission.
        if (condition(activity.currentCoordinateDisplayFormat)) {
            // A format change takes effect on the next emission.
            with(activity) { updateCoordinateValues() }
        }
    }
}
