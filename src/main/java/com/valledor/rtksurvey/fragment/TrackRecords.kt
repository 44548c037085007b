/*
 * Extension on TrackManager that feeds the global snapshot flow into processCoordinateSnapshot,
 * suspending while collection runs.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.coordsys.manager.isNonZeroCoordinate
import com.valledor.rtksurvey.manager.GlobalCoordinateManager
import com.valledor.rtksurvey.manager.isTrusted
import kotlinx.coroutines.flow.filter

/** 仅收集可信且非零的坐标快照以供轨迹记录 */
internal suspend fun MapFragment.TrackManager.collectTrackRecords() {
    // A snapshot failing either check is dropped, so processCoordinateSnapshot never sees it.
    GlobalCoordinateManager.coordinateSnapshot
        .filter { snapshot -> snapshot.isTrusted() && snapshot.originalGeodetic.isNonZeroCoordinate }
        .collect { snapshot ->
            processCoordinateSnapshot(snapshot)
        }
}
