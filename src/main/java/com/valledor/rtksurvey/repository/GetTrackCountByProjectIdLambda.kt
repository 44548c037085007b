package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackCountByProjectIdLambda(private val projectId: Long) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> Int{
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): Int {
        // Counts tracks whose stored projectId matches, without checking that the project exists;
        // the result is narrowed to Int.
        return trackBox.query(TrackEntity_.projectId.equal(projectId)).build().count().toInt()
    }
}
