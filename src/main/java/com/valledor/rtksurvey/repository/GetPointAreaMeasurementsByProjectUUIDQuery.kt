package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo

internal class GetPointAreaMeasurementsByProjectUUIDQuery(private val projectUUID: String) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
List<PointAreaMeasurementEntity>> {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        prjBox: EntityBox<ProjectEntity>
    ): List<PointAreaMeasurementEntity> {
        // The project is resolved from its UUID first, since the filter below matches on the
        // numeric projectId.
        val prj = MiscUtils.fetchResult(ProjectEntityInfo.uuidProperty, projectUUID, prjBox) as ProjectEntity?
        val items = prj?.let {
            val builder = measBox.query(PointAreaMeasurementTable.projectIdProperty.equal(prj.id))
            builder.c().d()
        }
        // An unknown UUID gives an empty list, not null, so callers can iterate without a null
        // check.
        return items ?: listOf()
    }
}
