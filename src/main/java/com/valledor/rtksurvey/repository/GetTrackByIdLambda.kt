/*
 * Fetches one track by its database id, or null when the id is not positive or no stored track has
 * it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackByIdLambda(private val id: Long) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> TrackEntity? {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): TrackEntity? {
        // A zero or negative id never reaches the box; for example, id 0 returns null at once.
        return if (id > 0) trackBox[id] else null
    }
}
