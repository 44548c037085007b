package com.valledor.rtksurvey.repository

import database.EntityBox
import com.valledor.appmodule.entity.LengthMeasurementEntity
import com.valledor.appmodule.entity.LengthMeasurementPointEntity
import com.valledor.appmodule.entity.LengthMeasurementTable
import com.valledor.appmodule.entity.ProjectEntity

internal class LengthMeasurementCountByProjectIdLambda (private val projectId: Long) :
        (EntityBox<LengthMeasurementEntity>, EntityBox<LengthMeasurementPointEntity>, EntityBox<ProjectEntity>) -> Int {

    override fun invoke (
        lengthMeasurementBox: EntityBox<LengthMeasurementEntity>,
        lengthMeasurementPointBox: EntityBox<LengthMeasurementPointEntity>,
        projectBox: EntityBox<ProjectEntity>
    ) : Int {
        // Counts only measurements whose projectId equals the given id. The Long count is narrowed
        // with toInt(), which drops the high bits.
        return lengthMeasurementBox.query(LengthMeasurementTable.projectIdProperty.equal(projectId)).build().count().toInt()
    }
}
