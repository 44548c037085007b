/*
 * Deletes a list of track points, strips them from each fetched track they referenced and saves
 * those tracks back, as a function over the three boxes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

internal class RemoveTrackPointsAndRelatedDataBlock(private val points: List<TrackPointEntity>) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        if (points.isEmpty()) {
            return false
        }
        // Distinct ids avoid fetching a shared track twice: five points on two tracks give two
        // ids.
        val trackIds = points.map { it.track.targetId }.distinct()
        val tracks = trackBox.get(trackIds)
        trackPointBox.remove(points)
        for (track in tracks) {
            track.points.removeAll { points.contains(it) }
        }
        trackBox.put(tracks)
        return true
    }
}
