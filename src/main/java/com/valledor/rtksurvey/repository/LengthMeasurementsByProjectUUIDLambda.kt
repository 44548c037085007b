package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementTable
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import kotlin.collections.emptyList

internal class LengthMeasurementsByProjectUUIDLambda (private val projectUUID: String) :
    (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> List<LengthMeasurementEntity> {

    override fun invoke(
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ): List<LengthMeasurementEntity> {

        // Resolve the project by uuid first, then query measurements by its numeric id, because
        // the measurement table is filtered by projectId.
        val projectEntity =
            MiscUtils.fetchResult(ProjectEntityInfo.uuidProperty, projectUUID, projectBox)

        val result = projectEntity?.let  {
            lengthMeasurementBox.query(LengthMeasurementTable.projectIdProperty.equal(
                projectEntity.id)).build().find()
        }
        // An unknown uuid gives an empty list rather than null, which keeps the return type
        // non-null.
        return result ?: emptyList()
    }
}
