/*
 * Deletes the given track points from the track point box alone; tracks are not updated, the other
 * boxes are untouched, and nothing is returned.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

internal class RemoveTrackPointsBlock(private val points: List<TrackPointEntity>) : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> Unit {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ) {
        trackPointBox.remove(points)
    }
}
