/*
 * Finds one track by exact name, handing the query to MiscUtils.fetchResult over the track box and
 * returning whatever that call yields.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

/**
 * The point and project boxes are passed in only to fit the shared function type and are never
 * read.
 */
class GetTrackByNameLambda(private val name: String) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> TrackEntity? {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): TrackEntity? {
        // Matches on the track's name field.
        return MiscUtils.fetchResult(TrackEntity_.name, name, trackBox)
    }
}
