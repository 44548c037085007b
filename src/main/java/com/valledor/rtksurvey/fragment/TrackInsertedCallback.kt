/*
 * Receives the ID assigned when a new track is stored. On a positive ID it sets that ID on the
 * track, makes the track current and starts the record flow. Otherwise it shows a track creation
 * failed toast.
 */
package com.valledor.rtksurvey.fragment

import com.hjq.toast.Toaster
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.rtksurvey.R

/**
 * 轨迹插入完成回调，负责处理轨迹插入完成后的回调逻辑
 *
 * @param trackManager 轨迹管理器实例
 * @param newTrack 轨迹实体
 * @param fragment 地图 Fragment 实例
 */
internal class TrackInsertedCallback(
    private val trackManager: MapFragment.TrackManager,
    private val newTrack: TrackEntity,
    private val fragment: MapFragment
) : (Long) -> Unit {

    override fun invoke(trackId: Long) {
        if (trackId > 0) {
            newTrack.id = trackId
            trackManager.currentTrack = newTrack

            trackManager.startTrackRecordFlow()
        } else {
            Toaster.show(fragment.getString(R.string.track_create_failed))
        }
    }
}
