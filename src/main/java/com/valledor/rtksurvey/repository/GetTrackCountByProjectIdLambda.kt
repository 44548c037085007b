/*
 * Counts the tracks linked to one project id, using a query on the track's projectId property, and
 * narrows the Long count to Int.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTrackCountByProjectIdLambda(private val projectId: Long) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Int{
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // A project id that no track carries gives a count of 0.
        return trackBox.query(TrackEntity_.projectId.equal(projectId)).build().count().toInt()
    }
}
