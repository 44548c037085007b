package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import kotlinx.coroutines.flow.FlowCollector

class CurrentHeightCollector(private val activity: TerrainAnalysisMeasurementActivity) :
    FlowCollector<GeodeticCoordinate> {

    /**
     * Each received coordinate updates both the current height display and cbvContours with the
     * same height.
     */
    override suspend fun emit(value: GeodeticCoordinate) {
        activity.updateCurrentHeight(value.height)
        activity.binding.cbvContours.setCurrentHeight(value.height)
    }

}
