package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

internal class RemoveTrackPointsAndRelatedDataBlock(private val points: List<TrackPointEntity>) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> Boolean {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Boolean {
        // An empty list returns false without reading or writing any box.
        if (points.isEmpty()) {
            return false
        }
        // Distinct ids mean each track is loaded and written once, however many given points it
        // holds.
        val trackIds = points.map { it.track.targetId }.distinct()
        val tracks = trackBox.getAllByIds(trackIds)
        trackPointBox.removeAll(points)
        for (track in tracks) {
            track.points.removeAll { points.contains(it) }
        }
        // Persists the trimmed points relations of every loaded track.
        trackBox.putAll(tracks)
        return true
    }
}
