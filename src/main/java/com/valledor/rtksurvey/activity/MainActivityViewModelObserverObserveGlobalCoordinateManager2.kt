/*
 * Collects coordinate snapshots until the calling coroutine is cancelled, dropping nulls and
 * handing each snapshot to two update steps in order.
 */
package com.valledor.rtksurvey.activity

import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun MainActivity.ViewModelObserver.observeGlobalCoordinateManager() =
        GlobalCoordinateManager.coordinateSnapshot
                .filterNotNull()
                .collect { snapshot ->
                    updatePositionAndDrawingActivity(snapshot)
                    syncSelectedLocationFromCoordinate(snapshot)
                }
