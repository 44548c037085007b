package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementsByProjectIdQuery(private val projectId: Long) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
List<PointAreaMeasurementEntity>> {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): List<PointAreaMeasurementEntity> {
        // Matches projectId directly, so unlike the UUID variant it never reads the project box
        // and raises no error for an id without a project.
        val builder = measBox.query(PointAreaMeasurementTable.projectIdProperty.equal(projectId))
        return builder.c().d()
    }
}
