/*
 * Deletes a list of tracks along with work on their points, then removes those tracks from each
 * fetched owning project and saves the projects, as a function over the three boxes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_

internal class RemoveTracksAndRelatedDataBlock(private val tracks: List<TrackEntity>) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // Empty input returns false before any box is read or changed.
        if (tracks.isEmpty()) {
            return false
        }
        val projectIds = tracks.map { it.project.targetId }.distinct()
        val projects = projectBox.get(projectIds)
        val trackIds = tracks.map { it.id }.toLongArray()
        // Called with the track id property, every track id and the point box, before the tracks
        // themselves are removed.
        MiscUtils.invokeWithLongs(TrackPointEntity_.trackId, trackIds, trackPointBox)
        trackBox.remove(tracks)
        for (project in projects) {
            project.tracks.removeAll { tracks.contains(it) }
        }
        projectBox.put(projects)
        return true
    }
}
