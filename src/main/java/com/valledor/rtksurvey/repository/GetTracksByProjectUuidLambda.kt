package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo_
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTracksByProjectUuidLambda(private val projectUuid: String) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> List<TrackEntity> {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<TrackEntity> {
        val activeProjectEntity =
            MiscUtils.fetchResult(ProjectEntityInfo_.uuid, projectUuid, projectBox) as ProjectEntity?
        val trackQuery = activeProjectEntity?.let {
            trackBox.query(TrackEntity_.projectId.equal(activeProjectEntity.id)).build()
        }
        // An unknown uuid returns an empty list rather than null, the same as a project with no
        // tracks.
        return trackQuery?.find()?: emptyList()
    }
}
