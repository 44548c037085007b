/*
 * Forwards each coordinate snapshot from the collected flow to the track manager, one at a time,
 * so the emitter waits until processing returns.
 */
package com.valledor.rtksurvey.fragment

/**
 * 坐标快照收集器，负责处理从快照流中收到的坐标快照
 *
 * @param trackManager 轨迹管理器实例
 */
internal class CoordinateSnapshotCollector(
    private val trackManager: MapFragment.TrackManager
) : kotlinx.coroutines.flow.FlowCollector<com.valledor.rtksurvey.manager.CoordinateSnapshot> {

    override suspend fun emit(snapshot: com.valledor.rtksurvey.manager.CoordinateSnapshot) {
        trackManager.processCoordinateSnapshot(snapshot)
    }
}
