/*
 * Counts how many measurements carry a given projectId by running a count query on the measurement
 * box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementCountByProjectIdQuery(private val projectId: Long) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
Int> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): Int {
        // No check is made that the project exists, so an unknown id simply counts 0.
        val builder = measBox.query(PointAreaMeasurementEntity_.projectId.equal(projectId))
        // Query.count returns a Long, and toInt narrows it, so only counts up to Int.MAX_VALUE
        // come through unchanged.
        return builder.build().count().toInt()
    }
}
