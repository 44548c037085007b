/*
 * Fetches one track point by database id, returning null for a non-positive id or a missing point.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackPointByIdLambda(private val id: Long) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> TrackPointEntity? {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): TrackPointEntity? {
        // The guard keeps 0, the id ObjectBox gives an unsaved entity, and negative ids away from
        // the box.
        return if (id > 0) trackPointBox[id] else null
    }
}
