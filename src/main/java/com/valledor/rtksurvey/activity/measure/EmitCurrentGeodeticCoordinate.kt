/*
 * Emits one snapshot of GlobalCoordinateManager's current geodetic coordinate value. Later changes
 * to that coordinate are not followed by this call.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<GeodeticCoordinate>.emitCurrentGeodeticCoordinate() {
    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
}
