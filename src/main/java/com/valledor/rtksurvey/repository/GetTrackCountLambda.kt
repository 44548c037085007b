/*
 * Counts all tracks in the box as an Int and reads only the track box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

object GetTrackCountLambda : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Int {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): Int {
        // A maxCount of 0 means no upper limit in ObjectBox, so every track is counted.
        return trackBox.count(0L).toInt()
    }
}
