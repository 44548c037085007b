/*
 * Deletes a track together with all its points and detaches it from its project, but only when
 * that project can be loaded. Otherwise nothing is changed and false is returned.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_

class RemoveTrackAndRelatedDataLambda(private val track: TrackEntity) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // The project is found through the target id of the track's project relation; if no
        // project is stored under it, nothing is deleted.
        val projectEntity = projectBox.get(track.project.targetId)
        if (projectEntity != null) {
            // Delete the track's points and the track, then unlink it from its project.
            trackPointBox.query(TrackPointEntity_.trackId.equal(track.id)).build().use { it.remove() }
            trackBox.remove(track)
            projectEntity.tracks.remove(track)
            // Putting the project saves its shortened tracks list, so the list no longer holds the
            // removed track.
            projectBox.put(projectEntity)
            return true
        }
        return false
    }
}
