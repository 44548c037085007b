package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackByNameLambda(private val name: String) : (EntityBox<TrackEntity>, EntityBox<TrackPointEntity>, EntityBox<ProjectEntity>) -> TrackEntity? {
    override fun invoke(
        trackBox: EntityBox<TrackEntity>,
        trackPointBox: EntityBox<TrackPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): TrackEntity? {
        // Matches on the track's name field; the nullable cast throws if fetchResult returns
        // anything other than a TrackEntity.
        return MiscUtils.fetchResult(TrackEntity_.name, name, trackBox) as TrackEntity?
    }
}
