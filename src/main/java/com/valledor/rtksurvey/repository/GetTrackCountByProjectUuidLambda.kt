/*
 * Counts the tracks of the project that a uuid names. It first resolves the project through
 * MiscUtils.fetchResult on the project box, then counts tracks whose projectId equals that
 * project's id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackCountByProjectUuidLambda(private val projectUuid: String) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Int {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        val activeProjectEntity =
            MiscUtils.fetchResult(ProjectEntity_.uuid, projectUuid, projectBox)
        // An unknown uuid yields 0, the same as a known project with no tracks, so callers cannot
        // tell the two cases apart.
        return if (activeProjectEntity != null) {
            trackBox.query(TrackEntity_.projectId.equal(activeProjectEntity.id)).build().count().toInt()
        } else {
            0
        }
    }
}
