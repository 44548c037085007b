/*
 * Builds a new track named from the new track menu string and a one-based index, ties it to the
 * current project and stores it, handing the returned ID to TrackInsertedCallback to continue.
 */
package com.valledor.rtksurvey.fragment

import com.valledor.appmodule.entity.TrackEntity
import com.valledor.rtksurvey.R
import java.time.Instant

/**
 * 新轨迹命名器，负责根据轨迹索引生成新轨迹名称并创建轨迹
 *
 * @param fragment 地图 Fragment 实例
 */
internal class NewTrackNamer(
    private val fragment: MapFragment,
    private val trackManager: MapFragment.TrackManager
) : (Int) -> Unit {

    override fun invoke(trackIndex: Int) {
        // The index is zero-based, so trackIndex 2 gives a name ending in 3.
        val newTrack = TrackEntity(
            name = "${fragment.getString(R.string.menu_new_track)} ${trackIndex + 1}",
            createTime = Instant.now().toEpochMilli(),
            updateTime = Instant.now().toEpochMilli()
        )
        newTrack.project.target = fragment.projectBoxViewModel.currentProject.value

        fragment.trackBoxViewModel.putTrackWithID(newTrack) { trackId ->
            TrackInsertedCallback(trackManager, newTrack, fragment).invoke(trackId)
        }
    }
}
