package com.valledor.rtksurvey.manager

import com.valledor.appmodule.entity.TrackEntity
import com.valledor.rtksurvey.viewmodel.TrackBoxViewModel

/**
 * 轨迹批量保存回调类
 */
internal class TracksPutter(private val receiver: TrackBoxViewModel) : Function3<List<TrackEntity>, Boolean, (Boolean) -> Unit, Unit> {
    override fun invoke(p1: List<TrackEntity>, p2: Boolean, p3: (Boolean) -> Unit) {
        // Adapts putTracks to a Function3; all three arguments pass through unchanged.
        receiver.putTracks(p1, p2, p3)
    }
}
