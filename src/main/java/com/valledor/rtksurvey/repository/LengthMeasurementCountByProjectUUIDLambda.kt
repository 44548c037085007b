/*
 * Counts the length measurements of the project whose uuid is given at construction: it resolves
 * the project through MiscUtils.fetchResult, then counts measurements by that project's id.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.appmodule.entity.ProjectEntity
import com.valledor.appmodule.entity.ProjectEntity_

internal class LengthMeasurementCountByProjectUUIDLambda (private val projectUUID: String) :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Int {

    override fun invoke (
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) : Int {

        // Starts at zero so that an unknown uuid gives a count of 0.
        var count : Long = 0

        val projectEntity =
            MiscUtils.fetchResult(ProjectEntity_.uuid, projectUUID, projectBox)
        // The count query runs only when a project was found.
        projectEntity?.let  {
            // use closes the count query once it has counted.
            count = lengthMeasurementBox.query(LengthMeasurementEntity_.projectId.equal(
                projectEntity.id)).build().use { it.count() }
        }
        // The Long count is narrowed with toInt.
        return count.toInt()
    }
}
