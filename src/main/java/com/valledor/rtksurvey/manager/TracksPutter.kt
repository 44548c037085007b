/*
 * Forwards a list of tracks, the refresh flag and the result callback to the track box view
 * model's put method.
 */
package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.TrackEntity
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel

/**
 * 轨迹批量保存回调类
 */
internal class TracksPutter(private val receiver: TrackBoxViewModel) : Function3<List<TrackEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(tracks: List<TrackEntity>, refreshList: Boolean, callback: (Boolean) -> Unit) {
        receiver.putTracks(tracks, refreshList, callback)
    }
}
