package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_

class GetTrackPointByUuidLambda(private val uuid: String) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> TrackPointEntity? {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): TrackPointEntity? {
        // Looks up one point by uuid across all tracks; the nullable cast throws if the result is
        // not a TrackPointEntity.
        return MiscUtils.fetchResult(TrackPointEntity_.uuid, uuid, trackPointBox) as TrackPointEntity?
    }
}
