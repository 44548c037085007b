package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class PutTrackPointLambda(private val point: TrackPointEntity) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> Long {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Long {
        // Returns the id that put reports for the point; its track is neither checked nor updated
        // here.
        return trackPointBox.put(point)
    }
}
