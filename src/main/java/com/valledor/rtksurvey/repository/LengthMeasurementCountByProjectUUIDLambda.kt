package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementTable
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo

internal class LengthMeasurementCountByProjectUUIDLambda (private val projectUUID: String) :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Int {

    override fun invoke (
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) : Int {

        // Stays 0 when no project matches the uuid, so an unknown project reads as having no
        // measurements.
        var count : Long = 0

        // The uuid is resolved to a project first because measurements are filtered by the
        // project's numeric id, not its uuid.
        val projectEntity =
            MiscUtils.fetchResult(ProjectEntityInfo.uuidProperty, projectUUID, projectBox)
        projectEntity?.let  {
            count = lengthMeasurementBox.query(LengthMeasurementTable.projectIdProperty.equal(
                projectEntity.id)).build().count()
        }
        return count.toInt()
    }
}
