/*
 * Deletes one track and returns the box's result. Unlike RemoveTrackAndRelatedDataLambda, it
 * leaves the track's points and project link untouched.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class RemoveTrackLambda(private val track: TrackEntity) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Boolean {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Boolean {
        // The Boolean comes straight from the box's remove call.
        return trackBox.remove(track)
    }
}
