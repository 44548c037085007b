package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

object GetTrackCountLambda : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> Int {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Int {
        // Counts every track across all projects; the Long total is narrowed to Int.
        return trackBox.count(0L).toInt()
    }
}
