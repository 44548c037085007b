/*
 * Lists the tracks of the project that a uuid names. The project is resolved through
 * MiscUtils.fetchResult on the project box, and its id then filters the track query.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTracksByProjectUuidLambda(private val projectUuid: String) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> List<TrackEntity> {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<TrackEntity> {
        val activeProjectEntity =
            MiscUtils.fetchResult(ProjectEntity_.uuid, projectUuid, projectBox)
        // The let block builds a query only when the project was found; otherwise trackQuery stays
        // null.
        val trackQuery = activeProjectEntity?.let {
            trackBox.query(TrackEntity_.projectId.equal(activeProjectEntity.id)).build()
        }
        // A missing project and a project with no tracks both end up as an empty list.
        return trackQuery?.find()?: emptyList()
    }
}
