/*
 * Sends snapshots from saveCoordinateSnapshotFlow through one-per-second sampling, then
 * FilterFlow, then the saving collector; collection suspends while the upstream flow stays active.
 */
package com.valledor.rtksurvey.manager

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.sample

suspend fun GlobalCoordinateManager.setupCoordinateSnapshotSaving() {
    val flow: Flow<CoordinateSnapshot> = saveCoordinateSnapshotFlow
    val sampledFlow: Flow<CoordinateSnapshot> = flow.sample(1.seconds)
    val filteredFlow: Flow<CoordinateSnapshot> = FilterFlow(sampledFlow)
    filteredFlow.collect(SnapshotSaveCollector)
}
