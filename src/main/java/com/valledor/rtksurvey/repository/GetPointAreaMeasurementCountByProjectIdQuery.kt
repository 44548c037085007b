package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity

internal class GetPointAreaMeasurementCountByProjectIdQuery(private val projectId: Long) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
Int> {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        @Suppress("UNUSED_PARAMETER") prjBox: EntityBox<ProjectEntity>
    ): Int {
        // Counts by projectId alone, without checking that the project exists.
        val builder = measBox.query(PointAreaMeasurementTable.projectIdProperty.equal(projectId))
        // The Long result is narrowed with toInt, so very large counts wrap.
        return builder.c().c().toInt()
    }
}
