/*
 * Deletes one track point and unlinks it from its track, as a function over the track, track point
 * and project boxes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

internal class RemoveTrackPointAndRelatedDataBlock(
    private val point: TrackPointEntity
) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        val track = trackBox.get(point.track.targetId)
        // A missing track leaves the point stored and yields false; the project box is not used.
        if (track != null) {
            trackPointBox.remove(point)
            track.points.remove(point)
            trackBox.put(track)
            return true
        }
        return false
    }
}
