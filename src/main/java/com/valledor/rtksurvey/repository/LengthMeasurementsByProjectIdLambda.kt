/*
 * Lists the length measurements whose projectId equals the id given at construction, with no sort
 * order set on the query.
 */
package com.valledor.rtksurvey.repository

import io.objectbox.Box
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementEntity_
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementsByProjectIdLambda (private val projectId: Long) :
    (Box<LengthMeasurementEntity>, Box<LengthMeasurementPointEntity>, Box<ProjectEntity>) -> List<LengthMeasurementEntity> {

    override fun invoke(
        lengthMeasurementBox: Box<LengthMeasurementEntity>,
        lengthMeasurementPointBox: Box<LengthMeasurementPointEntity>,
        projectBox: Box<ProjectEntity>
    ): List<LengthMeasurementEntity> {
        // use closes the built query right after find; a project with no measurements gives an
        // empty list.
        return lengthMeasurementBox.query(LengthMeasurementEntity_.projectId.equal(projectId))
            .build().use { it.find() }
    }
}
