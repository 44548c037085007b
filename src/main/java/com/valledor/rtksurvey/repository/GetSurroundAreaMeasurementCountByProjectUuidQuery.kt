/*
 * Counts the measurements of a project identified by uuid in two steps. First the project is
 * resolved through MiscUtils.fetchResult on the project box, then its numeric id filters the
 * measurement box. The third box is typed Box<ProjectEntity> because the project is read from it.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

internal class GetSurroundAreaMeasurementCountByProjectUuidQuery (private val projectUUID : String) :
    Function3<
    Box<SurroundAreaMeasurementEntity>,
    Box<*>,
    Box<ProjectEntity>,
    Int>
    {
        override fun invoke(
                surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
                surroundAreaMeasurementPointBox: Box<*>,
                projectBox: Box<ProjectEntity>
        ): Int {
            val project = MiscUtils.fetchResult(ProjectEntity_.uuid,
                projectUUID, projectBox)
            // An unknown uuid returns 0, the same result as a project that exists but has no
            // measurements, so the caller cannot tell these two cases apart.
            if(project == null)
                return 0

            // The filter uses the resolved project's id, not the uuid, because measurements are
            // matched on their projectId property.
            val q1 = surroundAreaMeasurementBox.query(
                SurroundAreaMeasurementEntity_.projectId.equal(project.id)
            )
            val surroundAreaMeasurementCount = q1.build().count()
            // The Long count from the query is narrowed to Int.
            return surroundAreaMeasurementCount.toInt()
        }
    }
