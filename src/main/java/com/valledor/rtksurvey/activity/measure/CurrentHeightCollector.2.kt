package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each coordinate updates both the current-height field and cbvContours with the same height.
 */
class CurrentHeightCollector(
    private val activity: TerrainAnalysisMeasurementPreviewActivity,
) : FlowCollector<GeodeticCoordinate> {
    override suspend fun emit(value: GeodeticCoordinate) {
        activity.updateCurrentHeight(value.height)
        activity.binding.cbvContours.currentHeight = value.height
    }
}
