package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackByUuidLambda(private val uuid: String) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> TrackEntity? {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): TrackEntity? {
        // Same lookup as by name but keyed on uuid; the nullable cast throws if the result is not
        // a TrackEntity.
        return MiscUtils.fetchResult(TrackEntity_.uuid, uuid, trackBox) as TrackEntity?
    }
}
