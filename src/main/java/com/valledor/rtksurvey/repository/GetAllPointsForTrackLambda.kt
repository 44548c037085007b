/*
 * Reads all stored points of one track, sorted by sequence number, as a function object that
 * receives the three entity boxes but reads only the point box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity
import com.valledor.appmodule.entity.TrackPointEntity_

class GetAllPointsForTrackLambda(private val trackId: Long) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> List<TrackPointEntity> {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<TrackPointEntity> {
        val query = trackPointBox.query(TrackPointEntity_.trackId.equal(trackId))
        // The order is ascending by default, so the point with the lowest sequence number comes
        // first.
        query.order(TrackPointEntity_.sequenceNumber)
        return query.build().find()
    }
}
