/*
 * Stores a list of tracks in one put call and returns nothing, so callers read any new ids from
 * the track objects.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class PutTracksLambda(private val tracks: List<TrackEntity>) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        trackBox.put(tracks)
    }
}
