/*
 * Stores one track, inserting or updating it, and returns its id as the box reports it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class PutTrackLambda(private val track: TrackEntity) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Long {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Long {
        // ObjectBox inserts when the track's id is 0 and overwrites the stored track otherwise.
        return trackBox.put(track)
    }
}
