package com.valledor.rtksurvey.repository

import storage.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo

internal class GetPointAreaMeasurementCountByProjectUUIDQuery(private val projectUUID: String) : Function3<
EntityBox<PointAreaMeasurementEntity>,
EntityBox<PointAreaMeasurementPointEntity>,
EntityBox<ProjectEntity>,
Int> {

    override fun invoke(
        measBox: EntityBox<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: EntityBox<PointAreaMeasurementPointEntity>,
        prjBox: EntityBox<ProjectEntity>
    ): Int {
        // The UUID is resolved to a project first because the filter below matches only on the
        // numeric projectId.
        val prj = MiscUtils.fetchResult(ProjectEntityInfo.uuidProperty, projectUUID, prjBox) as ProjectEntity?
        if (prj != null) {
            val builder = measBox.query(PointAreaMeasurementTable.projectIdProperty.equal(prj.id))
            return builder.c().c().toInt()
        } else {
            // An unknown project UUID counts as zero rather than giving null or an error.
            return 0
        }
    }
}
