/*
 * Turns a flow of geodetic coordinates into height updates for either measurement activity,
 * dropping the horizontal position.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import kotlinx.coroutines.flow.FlowCollector

class CurrentHeightCollector private constructor(
    private val update: (Double) -> Unit,
) : FlowCollector<GeodeticCoordinate> {

    /**
     * Both public constructors build the same closure, sending each height to the activity's own
     * display and to its contour bar view.
     */
    constructor(activity: TerrainAnalysisMeasurementActivity) : this({ height ->
        activity.updateCurrentHeight(height)
        activity.binding.cbvContours.setCurrentHeight(height)
    })

    constructor(activity: TerrainAnalysisMeasurementPreviewActivity) : this({ height ->
        activity.updateCurrentHeight(height)
        activity.binding.cbvContours.setCurrentHeight(height)
    })

    override suspend fun emit(value: GeodeticCoordinate) {
        update(value.height)
    }

}
