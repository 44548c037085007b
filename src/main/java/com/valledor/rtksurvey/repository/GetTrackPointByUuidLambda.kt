/*
 * Finds a single track point by uuid through MiscUtils.fetchResult over the point box and returns
 * its result. The track and project boxes are not used.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_

/**
 * The uuid is passed on as given, with no trimming or case change here.
 */
class GetTrackPointByUuidLambda(private val uuid: String) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> TrackPointEntity? {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): TrackPointEntity? {
        // Looks up one point by uuid across all tracks.
        return MiscUtils.fetchResult(TrackPointEntity_.uuid, uuid, trackPointBox)
    }
}
