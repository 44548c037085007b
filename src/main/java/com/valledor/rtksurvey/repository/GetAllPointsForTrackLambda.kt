package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_

/**
 * Returns every point whose trackId equals the given id.
 */
class GetAllPointsForTrackLambda(private val trackId: Long) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> List<TrackPointEntity> {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<TrackPointEntity> {
        val query = trackPointBox.query(TrackPointEntity_.trackId.equal(trackId))
        // The order is set before build(), so points come back sorted by sequenceNumber rather
        // than in storage order.
        query.order(TrackPointEntity_.sequenceNumber)
        return query.build().find()
    }
}
