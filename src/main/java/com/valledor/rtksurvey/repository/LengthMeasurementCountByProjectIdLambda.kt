/*
 * Counts the length measurements whose projectId equals the id given at construction, with one
 * query that is built, counted and closed.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementCountByProjectIdLambda (private val projectId: Long) :
        (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> Int {

    override fun invoke (
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ) : Int {
        // count gives a Long, and toInt keeps only its low 32 bits, so the result matches only
        // while the count fits in an Int.
        return lengthMeasurementBox.query(LengthMeasurementEntity_.projectId.equal(projectId)).build().use { it.count() }.toInt()
    }
}
