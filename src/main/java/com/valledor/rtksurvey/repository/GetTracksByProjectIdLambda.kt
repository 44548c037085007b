package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTracksByProjectIdLambda(private val projectId: Long) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> List<TrackEntity> {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<TrackEntity> {
        // Matches tracks on the stored projectId alone; the project box is not consulted, so the
        // project itself need not exist.
        return trackBox.query(TrackEntity_.projectId.equal(projectId)).build().find()
    }
}
