/*
 * Lists the length measurements of the project whose uuid is given at construction: the project is
 * resolved through MiscUtils.fetchResult, then measurements are queried by its id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_
import kotlin.collections.emptyList

internal class LengthMeasurementsByProjectUUIDLambda (private val projectUUID: String) :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> List<LengthMeasurementEntity> {

    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<LengthMeasurementEntity> {

        val projectEntity =
            MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)

        // The query runs only when the project exists; otherwise result stays null.
        val result = projectEntity?.let  {
            // use closes the query after find.
            lengthMeasurementBox.query(LengthMeasurementEntity_.projectId.equal(
                projectEntity.id)).build().use { it.find() }
        }
        // An unknown uuid gives an empty list rather than null, which matches the non-null return
        // type.
        return result ?: emptyList()
    }
}
