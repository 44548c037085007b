package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class PutTrackPointsLambda(private val points: List<TrackPointEntity>) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> Unit {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) {
        // Stores the whole list in one put call and returns no ids, unlike the single-point
        // variant.
        trackPointBox.put(points)
    }
}
