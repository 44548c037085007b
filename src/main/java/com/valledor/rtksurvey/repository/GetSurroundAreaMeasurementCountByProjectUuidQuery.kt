package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntityInfo
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntityMeta

internal class GetSurroundAreaMeasurementCountByProjectUuidQuery (private val projectUUID : String) :
    Function3<
    EntityBox<SurroundAreaMeasurementEntity>,
    EntityBox<*>,
    EntityBox<*>,
    Int>
    {
        override fun invoke(
                surroundAreaMeasurementBox: EntityBox<SurroundAreaMeasurementEntity>,
                surroundAreaMeasurementPointBox: EntityBox<*>,
                projectBox: EntityBox<*>
        ): Int {
            // Measurements are filtered by numeric projectId, so the UUID must first be resolved
            // to a project through the project box.
            val project = MiscUtils.fetchResult(ProjectEntityInfo.uuidProperty,
                projectUUID, projectBox) as ProjectEntity?
            if(project == null)
                // An unknown project UUID gives 0 rather than an error.
                return 0

            val q1 = surroundAreaMeasurementBox.query(
                SurroundAreaMeasurementEntityMeta.projectIdProperty.equal(project.id)
            )
            val surroundAreaMeasurementCount = q1.build().count()
            // toInt narrows the Long count and would wrap above Int.MAX_VALUE.
            return surroundAreaMeasurementCount.toInt()
        }
    }
