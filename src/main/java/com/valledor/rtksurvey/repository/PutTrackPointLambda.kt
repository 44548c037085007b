/*
 * Stores one track point, inserting or updating it, and returns its id as the box reports it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

class PutTrackPointLambda(private val point: TrackPointEntity) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Long {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Long {
        // ObjectBox inserts when the point's id is 0 and overwrites the stored point otherwise.
        return trackPointBox.put(point)
    }
}
