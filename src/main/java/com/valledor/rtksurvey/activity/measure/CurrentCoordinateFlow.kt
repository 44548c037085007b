/*
 * Emits one snapshot of the globally held current geodetic coordinate into the given flow
 * collector, then returns.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import kotlinx.coroutines.flow.FlowCollector

suspend fun emitCurrentCoordinate(collector: FlowCollector<GeodeticCoordinate>) {
    collector.emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
}
