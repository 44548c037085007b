/*
 * Deletes the given tracks from the track box alone; their points and the projects referring to
 * them are not touched, and no result is returned.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

internal class RemoveTracksBlock(private val tracks: List<TrackEntity>) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        trackBox.remove(tracks)
    }
}
