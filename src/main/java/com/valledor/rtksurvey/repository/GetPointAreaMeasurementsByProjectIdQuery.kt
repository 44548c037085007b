/*
 * Lists all measurements whose projectId equals the id given at construction, in whatever order
 * the query returns them, since no sort is set.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementsByProjectIdQuery(private val projectId: Long) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
List<PointAreaMeasurementEntity>> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: Box<ProjectEntity>
    ): List<PointAreaMeasurementEntity> {
        // The project box is not consulted, so an id with no project or no measurements gives an
        // empty list.
        val builder = measBox.query(PointAreaMeasurementEntity_.projectId.equal(projectId))
        return builder.build().find()
    }
}
