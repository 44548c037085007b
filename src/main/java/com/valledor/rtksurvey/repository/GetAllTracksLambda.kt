/*
 * Returns all stored tracks, with no filter and no ordering, as a singleton function over the
 * three entity boxes.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.TrackEntity
import com.valledor.appmodule.entity.TrackPointEntity

object GetAllTracksLambda : (Box<TrackEntity>, Box<TrackPointEntity>, Box<ProjectEntity>) -> List<TrackEntity> {
    override fun invoke(
        trackBox: Box<TrackEntity>,
        trackPointBox: Box<TrackPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<TrackEntity> {
        // Loads all tracks into memory in one call, and an empty box gives an empty list.
        return trackBox.all
    }
}
