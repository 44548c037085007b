/*
 * Lists the measurements of the project with the given uuid. The project is resolved from the
 * project box through MiscUtils.fetchResult, and then its numeric id filters the measurement box.
 * The result is never null, which is why the third box must be a Box<ProjectEntity>.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity
import com.valledor.appmodule.entity.SurroundAreaMeasurementEntity_

internal class GetSurroundAreaMeasurementsByProjectUuidQuery (private val projectUUID : String) :
    Function3<
            Box<SurroundAreaMeasurementEntity>,
            Box<*>,
            Box<ProjectEntity>, List<SurroundAreaMeasurementEntity>>
{
    override fun invoke(
            surroundAreaMeasurementBox: Box<SurroundAreaMeasurementEntity>,
            surroundAreaMeasurementPointBox: Box<*>,
            projectBox: Box<ProjectEntity>
    ): List<SurroundAreaMeasurementEntity> {
        val project = MiscUtils.fetchResult(ProjectEntity_.uuid,
            projectUUID, projectBox)
        // list is null only when no project matched the uuid. A project that exists but has no
        // measurements gives an empty list from find().
        val list: List<SurroundAreaMeasurementEntity>? = if (project != null) {
            val q1 = surroundAreaMeasurementBox.query(
                SurroundAreaMeasurementEntity_.projectId.equal(project.id)
            )
            q1.build().find()
        } else {
            null
        }
        // Both cases become an empty list here, so callers cannot tell an unknown uuid apart from
        // a project with no measurements.
        return list ?: emptyList()
    }
}
