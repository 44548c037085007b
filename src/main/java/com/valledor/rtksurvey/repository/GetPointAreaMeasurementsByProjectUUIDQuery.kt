/*
 * Lists the measurements of a project named by uuid. The project is resolved first through
 * MiscUtils.fetchResult on the project box, and its id then filters the measurement box.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.PointAreaMeasurementEntity
import com.valledor.appmodule.entity.PointAreaMeasurementPointEntity
import com.valledor.appmodule.entity.PointAreaMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_

internal class GetPointAreaMeasurementsByProjectUUIDQuery(private val projectUUID: String) : Function3<
Box<PointAreaMeasurementEntity>,
Box<PointAreaMeasurementPointEntity>,
Box<ProjectEntity>,
List<PointAreaMeasurementEntity>> {

    override fun invoke(
        measBox: Box<PointAreaMeasurementEntity>,
        @Suppress("UNUSED_PARAMETER") pointBox: Box<PointAreaMeasurementPointEntity>,
        prjBox: Box<ProjectEntity>
    ): List<PointAreaMeasurementEntity> {
        val prj = MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, prjBox)
        // The let block runs only when a project was found, and otherwise items stays null.
        val items = prj?.let {
            val builder = measBox.query(PointAreaMeasurementEntity_.projectId.equal(prj.id))
            builder.build().find()
        }
        // A null is turned into an empty list, so the result is never null.
        return items ?: listOf()
    }
}
