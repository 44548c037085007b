/*
 * Counts the measurements of a project identified by uuid. The uuid is first resolved to a
 * ProjectEntity through MiscUtils.fetchResult on the project box, and that project's id then
 * filters the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_

internal class GetPointAreaMeasurementCountByProjectUUIDQuery(private val projectUUID: String) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
Int> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        prjBox: Box<ProjectEntity>
    ): Int {
        val prj = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, prjBox)
        // An unmatched uuid gives 0, the same result as a project with no measurements, so the two
        // cases cannot be told apart from the return value.
        if (prj != null) {
            val builder = measBox.query(PointAreaMeasurementEntity_.projectId.equal(prj.id))
            return builder.build().count().toInt()
        } else {
            return 0
        }
    }
}
