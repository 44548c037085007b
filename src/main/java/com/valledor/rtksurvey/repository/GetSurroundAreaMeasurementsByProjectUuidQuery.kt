package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntityMeta

internal class GetSurroundAreaMeasurementsByProjectUuidQuery (private val projectUUID : String) :
    Function3<
            EntityBox<SurroundAreaMeasurementEntity>,
            EntityBox<*>,
            EntityBox<*>, List<SurroundAreaMeasurementEntity>>
{
    override fun invoke(
            surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: EntityBox<*>,
            projectBox: EntityBox<*>
    ): List<SurroundAreaMeasurementEntity> {
        // Measurements are keyed by numeric projectId, so the UUID is resolved to a project first
        // through the project box.
        val project = MiscUtils.fetchResult(ProjectEntityInfo.uuidProperty,
            projectUUID, projectBox) as ProjectEntity?
        val list: List<SurroundAreaMeasurementEntity>? = if (project != null) {
            val q1 = surroundAreaMeasurementBox.query(
                SurroundAreaMeasurementEntityMeta.projectIdProperty.equal(project.id)
            )
            q1.build().find()
        } else {
            null
        }
        // An unknown project UUID gives an empty list, never null, so callers can iterate without
        // a null check.
        return list ?: emptyList()
    }
}
