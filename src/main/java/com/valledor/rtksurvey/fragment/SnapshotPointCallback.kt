package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.common.helper.GeoHelper
import com.valledor.coordsys.manager.GeodeticCoordinate

/**
 * 快照点回调，负责处理快照点的回调逻辑
 *
 * @param trackManager 轨迹管理器实例
 * @param point 轨迹点实体，用于更新轨迹
 * @param currentPointEnu 轨迹点的 ENU 坐标
 * @param currentPointWgs84 当前点的 WGS84 坐标
 * @param snapshot 坐标快照
 * @param trackState 轨迹状态
 * @see MapFragment.TrackState
 */
internal class SnapshotPointCallback(
    private val trackState: MapFragment.TrackState,
    private val point: TrackPointEntity,
    private val trackManager: MapFragment.TrackManager,
    private val currentPointEnu: GeoHelper.ENU,
    private val currentPointWgs84: GeodeticCoordinate,
    private val snapshot: com.valledor.rtksurvey.manager.CoordinateSnapshot
) : (Long) -> Unit {

    /**
     * savedPntId is the stored id of this point; a missing uuid is passed to updateTrack as an
     * empty string.
     */
    override fun invoke(savedPntId: Long) {
        // The point is stored and counted before checkAutoSave runs, so the count includes it.
        trackState.trackPoints.add(point)
        trackState.pointsSinceLastSave++

        trackManager.updateTrack(
            savedPntId,
            point.uuid ?: "",
            point,
            currentPointEnu,
            currentPointWgs84,
            snapshot
        )

        trackManager.checkAutoSave()
        trackManager.drawTrackPoints()
    }
}
