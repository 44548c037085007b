/*
 * Lists the tracks whose projectId equals a given id, in the order the query returns them, reading
 * only the track box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackEntity_
import com.valledor.appmodule.entity.TrackPointEntity

class GetTracksByProjectIdLambda(private val projectId: Long) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> List<TrackEntity> {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<TrackEntity> {
        // A project id with no tracks gives an empty list, never null.
        return trackBox.query(TrackEntity_.projectId.equal(projectId)).build().find()
    }
}
