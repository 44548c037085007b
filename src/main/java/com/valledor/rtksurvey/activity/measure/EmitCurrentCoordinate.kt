/*
 * Inside a flow builder, emits exactly one value: the current geodetic coordinate read from
 * GlobalCoordinateManager at call time.
 */
package com.valledor.rtksurvey.activity.measure

import com.valledor.coordsys.manager.GeodeticCoordinate
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<GeodeticCoordinate>.emitCurrentCoordinate() =
    emit(GlobalCoordinateManager.currentGeodeticCoordinate.value)
