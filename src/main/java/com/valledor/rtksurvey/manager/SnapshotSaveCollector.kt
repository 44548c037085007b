/*
 * Final pipeline stage that stores every snapshot it receives as the manager's last coordinate
 * snapshot.
 */
package com.valledor.rtksurvey.manager

import kotlinx.coroutines.flow.FlowCollector

internal object SnapshotSaveCollector : FlowCollector<CoordinateSnapshot> {
    override suspend fun emit(value: CoordinateSnapshot) {
        GlobalCoordinateManager.saveLastCoordinateSnapshot(value)
    }
}
